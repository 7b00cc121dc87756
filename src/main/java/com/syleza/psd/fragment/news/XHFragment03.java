/*
 * Loads an order picked by a scanned code, shows it on two child pages (order info and assigned
 * users), lets the operator pick users from a tag list and set each one's work type and piece
 * count, then posts the result. A scan runs loadOrder, whose HTTP callbacks only store orderSource
 * or errorMessage and post an empty Message to one of three handlers; those handlers do the view
 * work, and each first checks isAdded. Submitting goes through the detail menu to submitOrder,
 * which validates, asks for confirmation, posts, and on success lets submitHandler clear the page.
 * The tag list (userAdapter) and pageInfos are kept in the same order, so a tag position is also
 * an index into pageInfos.
 */
package com.syleza.psd.fragment.news;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.XHSelectUserAdapterTag;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.CacheDataManager;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.utils.PSDUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

 @Page(name = "卸桶装old")
public class XHFragment03 extends BaseFragment  {
   
    
    /**
     * Used only when submitting, to build the "info" part of the posted payload.
     */
    private ScanManager scanManager ; //扫描取到的内容 
    /**
     * Stays null until the operator confirms a submit; submitHandler dismisses it after a
     * successful reply.
     */
    private MaterialDialog loadingDialog  ; //提交按钮的窗口 
     
    /**
     * The "source" object of a successful load; the keys read from it are "person", "worktype" and
     * "user".
     */
    private JSONObject orderSource; //服务器采购订单的内容 
    
    /**
     * Taken from the loaded order's "worktype" array; each entry gives the cCode and cName used by
     * the work-type sheet.
     */
    private JSONArray workTypes; //员工的分工类型
    
    /**
     * Both child pages are created in initViews and form the two entries of fragments, in tab
     * order.
     */
    private XHFragment03_Info infoFragment ;
    private XHFragment03_User userFragment ; 
    
     /**
      * Menu under the detail panel: clear, switch to user selection, submit.
      */
     @BindView(R.id.xq_zh3_detail_menus)
    BottomNavigationView _menuDetail;
    
    
    /**
     * Menu under the user-selection panel; its back item returns to the detail panel.
     */
    @BindView(R.id.xq_zh3_select_user_menus)
   BottomNavigationView _menuUser;
    
    @BindView(R.id.xq_zh3_detail_tab)
    TabLayout tabLayout;
        
    @BindView(R.id.xq_zh3_detail_view_pager)
    ViewPager viewPager;
    
    /**
     * _panelDetail and _panelSelect are swapped by visibility, so only one shows at a time.
     */
    @BindView(R.id.xq_zh3_panel_detail)
    LinearLayout _panelDetail;
    
     @BindView(R.id.xq_zh3_panel_select_user)
    LinearLayout _panelSelect;
     
     /**
      * Candidate users from the loaded order, shown as multi-select tags.
      */
     @BindView(R.id.user_multi_select)
     FlowTagLayout _userMultiSelect;
     
     
    /**
     * Holds the tag names in the same order as pageInfos, so tag position i is pageInfos entry i.
     */
    private XHSelectUserAdapterTag userAdapter ;    
    /**
     * One entry per element of the order's "user" array; each entry's params hold that user's JSON
     * as text, parsed again whenever a tag is toggled.
     */
    public  List<PageInfo>   pageInfos   ;
    
    private Boolean isLoading = false ;
   
    
    /**
     * Written by the HTTP callbacks just before a message is posted to messageHandler, which shows
     * it.
     */
    private String errorMessage = "";
  
    private HttpApi httpApi = new HttpApi();
    
    private BaseFragment[] fragments  = null ;
     
    
   /**
    * The posted Message carries no data; its arrival alone tells the handler that the submit
    * succeeded.
    */
   private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try {
                isLoading = false; 
                loadingDialog.dismiss();	
                clearPage();
                PSDUtils.createTipDialog(getContext(),  "提交成功!");
            } catch (Exception e) { 
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(),  e.getMessage());
            }
        };
    }; 
    
    /**
     * Consumes orderSource, which onSuccess in loadOrder sets before posting here.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                
                isLoading = false ;
                //加入扫描的内容 
                
                infoFragment.loadData(orderSource) ; 
                // The user page gets the order's "person" array; the tag list below is built from
                // the separate "user" array.
                userFragment.loadUsers(orderSource.getJSONArray("person"));
                workTypes = orderSource.getJSONArray("worktype");
              
                //去掉数据 
                pageInfos.clear();
                // Old tags are cleared before new ones are added, so positions restart at 0 and
                // stay aligned with the refilled pageInfos.
                userAdapter.clearItems();
                
                String xname = "" ;
                List<String> xnames = new ArrayList<String>();
                List<Integer> xselects = new ArrayList<Integer>();
                
                // Example: users [A, B, C] with cIsSelected false, true, true give tags [A, B, C]
                // and xselects [1, 2].
                JSONArray users = orderSource.getJSONArray("user") ;
                if (users!=null && users.size()>0) {
                	for (int i=0;i<users.size();i++) { 
                		// The whole user JSON is kept as text in params; the tag listener and
                		// removeUserSelection parse it back by position.
                		pageInfos.add(new PageInfo( "info", "info", users.get(i).toString() , CoreAnim.slide,R.drawable.ic_menu_settings));
                		xname = users.getJSONObject(i).getString("cPersonName");
                		xnames.add(xname);
                		 
                		if (users.getJSONObject(i).getBoolean("cIsSelected")) {
                			xselects.add(i);
                		}
                		
                	 }
                }
                // setSelectedPositions never gets an empty list. When no user is preselected it
                // holds only -1, the same value removeUserSelection uses.
                if(xselects.size() < 1) {
                	xselects.add(-1);
                }
                
                // Tags are added before positions are selected, so the selected positions refer to
                // tags that already exist.
                userAdapter.addTags(xnames);  
                userAdapter.setSelectedPositions(xselects);  
               
                // Each load goes back to the first tab. Tab 0 is info ("单据") and tab 1 is users
                // ("派工"), following the order of titles in initViews.
                tabLayout.getTabAt(0).select();
            } catch (Exception e) { 
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(),  e.getMessage());
            
            }
        }
    };
    
    /**
     * Shows errorMessage for both server-reported failures and exceptions caught in the HTTP
     * callbacks.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try { 
                isLoading = false;
                PSDUtils.createTipDialog(getContext(),  errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(),  e.getMessage());
            }
        }
    };
            
    
    /**
     * References are dropped and the page cleared; any exception is swallowed, and the finally
     * block makes sure super.onDestroy still runs.
     */
    @Override
	public void onDestroy() {
    	try {
        	
        	scanManager = null;
        	  loadingDialog = null ; 
        	  orderSource = null; 
        	  infoFragment =null ;
        	  userFragment =null ;
        	  
        	  _userMultiSelect.clearTags();
        	
        	pageInfos = null;
        	fragments = null ;
        	httpApi = null ;
        	errorMessage = "";
        	
        	this.clearPage() ;
   
        	
    	}catch (Exception e) {
			
		}finally {
			
			super.onDestroy();
		}
	}
    

    /**
     * Each child page gets its listeners before it is added to the pager, and pageInfos and
     * userAdapter are created before the tag listener that reads them.
     */
    @Override
    protected void initViews() {
        try {
        	scanManager = new ScanManager() ; 
        	this.infoFragment = new XHFragment03_Info();
        	this.userFragment = new XHFragment03_User();
        	// The clicked view's tag holds, as text, the index of the user in
        	// userFragment.pageInfos.
        	userFragment.setOnDeleteClickListener(new View.OnClickListener() {
   			 
				@Override
				public void onClick(View v) {
					try {
						   final JSONObject xitem   ;
				 	       final int xindex = Integer.parseInt(v.getTag().toString());
				 	       
				 	       xitem = JSONObject.parseObject(userFragment.pageInfos.get(xindex).getParams());
				 	       if(xitem != null) {
				 	    	  DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?" , getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
	 							@Override
	 							public void onClick(DialogInterface dialog, int which) {
	 								dialog.dismiss();
	 								// removeUserSelection needs only the cPersonKey of the already
	 								// parsed xitem, so it unticks the matching tag before the
	 								// entry is removed from the user page.
	 								removeUserSelection(xitem);
	 								userFragment.removeUser(xindex);
	 							}
	 						}, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
	 							@Override
	 							public void onClick(DialogInterface dialog, int which) {
	 								dialog.dismiss(); 
	 							}
	 						});  
				 	       }
					}catch (Exception e) {
						e.printStackTrace();
						PSDUtils.createTipDialog(getContext(),  e.getMessage()); 
					}
				}
			});
        	
        	// Opens a sheet with one item per work type; each item's tag is "cCode|cName".
        	userFragment.setOnWorkTypeClickListener(new View.OnClickListener() {
      			 
				@Override
				public void onClick(View v) {
					try {
						   final int xindex = Integer.parseInt(v.getTag().toString());
						   BottomSheet.BottomListSheetBuilder xbuilder = 	new BottomSheet.BottomListSheetBuilder(getActivity())
								     						.setTitle("选择员工的分工类型");
						   int scount = workTypes.size();
						   for(int i=0;i<scount;i++) {  
							   // Example: cCode "A1" and cName "Loader" give the tag "A1|Loader",
							   // which the click handler below splits back into its two parts.
							   xbuilder.addItem(workTypes.getJSONObject(i).getString("cName"), workTypes.getJSONObject(i).getString("cCode")+"|"+workTypes.getJSONObject(i).getString("cName"));
						   }
						   xbuilder.setIsCenter(true)
					   		   .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener(){
										@Override 
										public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
											dialog.dismiss();
											 JSONObject xtemp =  JSONObject.parseObject(userFragment.pageInfos.get(xindex).getParams());
											 // split takes a regular expression, so the bar is
											 // escaped; a name that itself holds a bar would keep
											 // only the text before its first bar.
											 xtemp.put("cWorkTypeCode",tag.split("\\|")[0]);
											 xtemp.put("cWorkTypeName",tag.split("\\|")[1]);
											 // The params text is parsed into a fresh object,
											 // changed, and written back as text; the adapter is
											 // then refreshed to show the new value.
											 userFragment.pageInfos.get(xindex).setParams( xtemp.toString());
											 userFragment.userAdapter.notifyDataSetChanged();
											 userFragment.userAdapter.refreshItems();
									    
										} 
							  	 })
					   		.build()
					   		.show();
						 
						
					}catch (Exception e) {
						e.printStackTrace();
						PSDUtils.createTipDialog(getContext(),  e.getMessage()); 
					}
				}
			}); 
        	
        	
        	// Lets the operator enter a piece count for one user; a stored count of 0 opens the
        	// dialog blank.
        	userFragment.setOnPieceClickListener(new View.OnClickListener() {
      			 
				@Override
				public void onClick(View v) {
					try {
						   final int xindex = Integer.parseInt(v.getTag().toString());
						   JSONObject xtemp =  JSONObject.parseObject(userFragment.pageInfos.get(xindex).getParams());
						   int xpiece = PSDUtils.toInt(xtemp.getString("cPiece"), 0);
						  //创建窗口 
						   new MaterialDialog.Builder(getContext()).title("填写完成桶数").content("请输入数量")
	                       .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
	                       .input("", (  xpiece==0 )?"": String.valueOf(xpiece) , new MaterialDialog.InputCallback() {
		                           @Override
		                           public void onInput(MaterialDialog dialog, CharSequence input) {
		                               try {
		                               
		                            	   int xnumber = PSDUtils.toInt(input.toString(), 0);
		                            	   // An entry that converts to 0 is stored as an empty
		                            	   // string rather than "0", matching the blank prefill
		                            	   // above.
		                            	   xtemp.put("cPiece", (xnumber==0)?"":""+xnumber);
		                            	   //刷新 
		                            	   userFragment.pageInfos.get(xindex).setParams(xtemp.toString());
		                            	   userFragment.userAdapter.notifyDataSetChanged();
		                            	   userFragment.userAdapter.refreshItems();
		                            	    
		                               } catch (Exception ex) {
		                                   PSDUtils.createTipDialog(getContext(),  ex.getMessage());
		                               }
		                           }
		                       }).show();
						 
						
					}catch (Exception e) {
						e.printStackTrace();
						PSDUtils.createTipDialog(getContext(),  e.getMessage()); 
					}
				}
			}); 
        	
        	 
        	 // Created here, before any load can reach loadHandler, which clears and refills it.
        	 pageInfos = new ArrayList<PageInfo>() ;	  
              
	      	 	//设置用户的选项 
	      	userAdapter = new XHSelectUserAdapterTag(getContext());
	      	 _userMultiSelect.setAdapter(userAdapter);	
	      	_userMultiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI); 
	      	// position is the tag just toggled; it counts as selected only if it appears in
	      	// selectedList.
	      	_userMultiSelect.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
				
				@Override
				public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
					
					 
	      			// An emptied selection (the last tag cleared) goes on to the removal branch.
	      			if (selectedList==null) return ;
	      			
					boolean xissel = false ;
					int selcount= selectedList.size();
					// Example: position 2 with selectedList [0, 2] means it was ticked; with [0]
					// it was unticked.
					for (int i=0;i<selcount;i++) {
						if (position==selectedList.get(i)) { 
							xissel = true ;
							break ;
						}
					}
					 
					JSONObject xitem =  JSONObject.parseObject(pageInfos.get(position).getParams());
					 
					// xitem is a fresh parse, so cQuantity is reset only on the copy passed to the
					// user page, not in pageInfos.
					xitem.put("cQuantity",  0 );  
					if (xissel) {
						
						String xpersonkey = xitem.getString("cPersonKey") ;
						// A person already on the user page, matched by cPersonKey, is not added
						// twice.
						if(!userFragment.findUserIndex(xpersonkey)) {
							// The new PageInfo is appended and that last element is handed to the
							// adapter, so the list and the adapter keep the same order.
							userFragment.pageInfos.add(new PageInfo( "info", "info", xitem.toJSONString() , CoreAnim.slide,R.drawable.ic_menu_settings));
							userFragment.userAdapter.addItem( userFragment.pageInfos.get(userFragment.pageInfos.size()-1));
						}
						 
					 
  
					}else {
						//判断是否 有相同的人 
						String xpersonkey2 = xitem.getString("cPersonKey") ;
						boolean findindex = userFragment.findUserIndex(xpersonkey2);
						if (findindex) {
							// Removes the entry that getSelectedIndex reports after the
							// findUserIndex lookup on the same key.
							userFragment.removeUser( userFragment.getSelectedIndex() );
						}
					}
					
				}

	    		
			 });
	      	
	      	
	    
                    FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
			        tabLayout.setTabMode(TabLayout.MODE_FIXED);
			        // Titles and fragments are parallel arrays; index i of each makes one tab and
			        // one pager page.
			        String[] titles = new String[]{ "单据" , "派工"  };
			        fragments         = new BaseFragment[]{
			        			 infoFragment,userFragment 
			              };
			        for (int i = 0; i < titles.length; i++) {
			            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
			            adapter.addFragment(fragments[i], titles[i]);
			        }
			        // With two pages the limit is 1, so both child pages stay alive while
			        // switching tabs.
			        viewPager.setOffscreenPageLimit(titles.length - 1);
			        viewPager.setAdapter(adapter);
			        tabLayout.setupWithViewPager(viewPager); 
			        
                   
                    /*底部菜单的设置 */
                    
                    _menuDetail.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			            @Override
			            public boolean onNavigationItemSelected(MenuItem menuItem) {
	                			// Each menu handler returns false, so BottomNavigationView does
	                			// not mark the item as selected.
	                			isLoading = false;
		                    switch (menuItem.getItemId()) {
		                        case R.id.menu_detail_clear:  
		                            clearPage();
		                            break; 
		                        case R.id.menu_detail_select_user: //选择人员 ，切换面板 
		                        	// Moving to user selection and submitting both need a
		                        	// non-empty order code on the info page, that is, a loaded
		                        	// order.
		                        	if (infoFragment.getCode().length() >0) {
		                        		_panelDetail.setVisibility(View.GONE);
		                        		_panelSelect.setVisibility(View.VISIBLE); 
		                        	}else {
		                        		PSDUtils.createTipDialog(getContext(), "请先扫描采购订单");
		                        	}
		                        	
		                            break; 
		                        case R.id.menu_detail_action:
		                        	if (infoFragment.getCode().length() >0) {
		                        		 // Submits with state "1", which is passed to
		                        		 // buildMainInfo.
		                        		 submitOrder("1");
		                        	}else {
		                        		PSDUtils.createTipDialog(getContext(), "请先扫描采购订单");
		                        	}
		                           
		                            break; 
		                    } 
		                    
		                    return false; 
			            }
			        });
                    
                    /*返回按钮 */
                    _menuUser.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			            @Override
			            public boolean onNavigationItemSelected(MenuItem menuItem) {
	                    switch (menuItem.getItemId()) {
		                        case R.id.menu_select_back:   
		                        	  // Goes back to the detail panel with the users tab selected,
		                        	  // so the operator sees the users they just picked.
		                        	  _panelSelect.setVisibility(View.GONE);
		                        	  tabLayout.getTabAt(1).select();
		                        		_panelDetail.setVisibility(View.VISIBLE); 
		                            break; 
		                             
		                    } 
		                    
		                    return false; 
			            }
			        });
                    
                    // Only scans whose text contains "||pupo|" are accepted; the code is
                    // base64-encoded before it is sent.
                    super.setScanCallBack(new ScanCallBack() {
                        @Override
                        public void onScanned(String code) {
                            if (code.contains("||pupo|")) { 
                            	
                            	// When an order is already shown, a new scan replaces it only
                            	// after the operator confirms.
                            	if (infoFragment.getCode().length() >0) {
                            		
                            		DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?" , getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
	   							@Override
	   							public void onClick(DialogInterface dialog, int which) {
	   								isLoading = true ; 
	   								dialog.dismiss();
	   								loadOrder(PSDUtils.base64Encode(code)) ;
	   							}
                            		}, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                            			@Override
                            			public void onClick(DialogInterface dialog, int which) {
                            				isLoading = false ; 
                            				dialog.dismiss(); 
                            			}
                            		});  
                            	}else {
                            		loadOrder(PSDUtils.base64Encode(code)) ;
                            	}
                                
                            } else {
                            	 isLoading = false ;
                                // A rejected scan also empties the current order code, so the
                                // select-user and submit menu items refuse to act until a valid
                                // scan.
                                infoFragment.setCode("");
                                PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                            }
                        }
                    });
                    
                     
	        } catch (Exception e) {
	            e.printStackTrace();
	            PSDUtils.createTipDialog(getContext(), e.getMessage());
	        }
       
    }
     
     
    
    /**
     * Goes through the ticked tag positions; the one whose cPersonKey matches xitem has its
     * cQuantity set to "" in pageInfos and is dropped, while the rest are ticked again. Example:
     * ticked [0, 2, 3] with a match at 2 leaves [0, 3].
     */
    public void removeUserSelection(JSONObject xitem) {
    	try {
     		//移除旧的选择的人员
    		final List<Integer> selectedPositions  = userAdapter.getSelectedPositions();
    		if (selectedPositions!=null && selectedPositions.size()>0) {
    			int selectedCount = selectedPositions.size();
    			JSONObject  currentJson = null ;
    			String personKey1 = "" ;
    			String personKey2 = "" ;
    			List<Integer> leftSelectsUsers = new ArrayList<Integer>();
    			for (int i=0;i<selectedCount;i++) {
    				final int selectedIndex = selectedPositions.get(i) ;
    				currentJson =   JSONObject.parseObject(pageInfos.get(selectedIndex).getParams());
    				
    				personKey1 = currentJson.getString("cPersonKey");
    				personKey2 = xitem.getString("cPersonKey");
    				if (personKey1.equals(personKey2)) {
    					currentJson.put("cQuantity", "");
    					pageInfos.get(selectedIndex).setParams(currentJson.toString()); 
    				}else {
    					leftSelectsUsers.add(selectedIndex);
    				}
    				 
    			}
    			
    			if (leftSelectsUsers.size()>0) {
	  				 		_userMultiSelect.setSelectedPositions(leftSelectsUsers);
    			}else {
    				// When nothing is left ticked, the list holds only -1, the same empty marker
    				// loadHandler uses.
    				leftSelectsUsers.add(-1);
    				_userMultiSelect.setSelectedPositions(leftSelectsUsers); 
    			}
    		}
    	} catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    } 
     
     /**
      * GETs api/RdrecordIn03/getorder with the encoded code and the auth headers; result true
      * stores "source" and wakes loadHandler, while false or a parse exception sends "message" or
      * the exception text to messageHandler.
      */
     private void loadOrder(String code) {
 	    try { 
 	    	   
 	    	 httpApi.getPath(
 				   "api/RdrecordIn03/getorder",   
       			   code, 
       			   httpApi.getAuthHeaders(), 
 				   new HttpApi.HttpListener() {
 						@Override
 						protected  void onSuccess(JSONObject response) throws Exception {
 							try {
 								boolean result = response.getBoolean("result");
 			                    if(result) {
 			                    	 orderSource = response.getJSONObject("source") ;
 			                    	 loadHandler.sendMessage(new Message());
 			                    }else {
 			                    	 errorMessage = response.getString("message");
 			                    	 messageHandler.sendMessage(new Message());
 			                    }
 							}catch (Exception e) {
 								errorMessage = e.getMessage();
								messageHandler.sendMessage(new Message());
							}
 							 
							  
 						}

 						// Transport errors take the same path as a server failure: errorMessage is
 						// set and messageHandler shows it.
 						@Override
 						protected void onError(String msg, int errorCode) {
 							 
 								try {
 									errorMessage = msg;
								}catch (Exception e) {
									errorMessage = e.getMessage();
								}finally {
									messageHandler.sendMessage(new Message());	
 								}
 		                    
 							 
 							
 						}
 	    	       	});    
 	    } catch (Exception e) {
 	        e.printStackTrace();
 	        PSDUtils.createTipDialog(getContext(), e.getMessage());
 	    }
     }
     
     
    
    
	/**
	 * main, detail and users are built before validation because buildUserDetails needs main's
	 * cOrderType and the detail. It returns false only when validation fails; it returns true when
	 * the confirm dialog is shown, and also when an exception is caught here.
	 */
	private boolean submitOrder(final String state ) {
    	try { 
    		 
    		   final JSONObject main = infoFragment.buildMainInfo(state) ;
    		   final JSONObject detail = infoFragment.buildDetailInfo() ;
    		   final JSONArray  users = userFragment.buildUserDetails(main.getString("cOrderType"), detail) ; //组合人员 
 		 	
    		   
    		   if (!infoFragment.validateInput()) {
    			 	isLoading = false; 
    			   return false ;
    		   }
    		   // On failed user validation the users tab and the user-selection panel are shown,
    		   // so the operator lands where the problem can be fixed.
    		   if (!userFragment.validateUsers() ) { 
    			   tabLayout.getTabAt(1).select();  
         		  _panelDetail.setVisibility(View.GONE);
           		  _panelSelect.setVisibility(View.VISIBLE); 
           		isLoading = false;
    			   return false ; 
    		   } 
    		 
    		   
    		   
    		   //判断是否超过原出库数量 
    		   String xmessage =""; 
    		   // When isWithinSurplus is false the confirm text warns that the unload weight is
    		   // above the remaining weight, but the operator may still submit.
    		   if (!infoFragment.isWithinSurplus()) {
    			   xmessage = "本次卸车重量 大于 剩余重量\r\n是否继续提交?" ; 
    		   }else {
    			   xmessage = "是否提交?" ;  
    		   }
  
	    		
    		   DialogLoader.getInstance().showConfirmDialog(getContext(),xmessage, getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						 
						dialog.dismiss();
						
						// loadingDialog keeps this progress dialog so submitHandler can dismiss it on
						// success.
						loadingDialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
					  
						 // Payload keys: "info" from scanManager, "main", "detail" and "user",
						 // posted to api/RdrecordIn03/action.
						 JSONObject sendData = new JSONObject();                   
			                sendData.put("info", scanManager.buildUserJson());
			                sendData.put("main",main);
			                sendData.put("detail",detail);
			                sendData.put("user",users);
			                
			                httpApi.postWithHeaders("api/RdrecordIn03/action", httpApi.getAuthHeaders(), sendData,   new HttpApi.HttpListener() {
			                    @Override
			                    protected  void onSuccess(JSONObject response) throws Exception {
						      	        try {
						      	            boolean result = response.getBoolean("result");
						      	            if (result) {
						      	            	// On success the progress dialog stays open until
						      	            	// submitHandler dismisses it and clears the page.
						      	            	submitHandler.sendMessage(new Message()); 
						      	            }else {
						      	            	errorMessage = response.getString("message");
												messageHandler.sendMessage(new Message());
						      	            }
						      	        } catch (final Exception e) { 
						      	        	errorMessage = e.getMessage();
											messageHandler.sendMessage(new Message());
						      	        }
						      	    }
						      	   
			                    @Override
						      	    protected void onError(String msg, int errorCode) {
							           try {
							        	   errorMessage = msg;
						        	   } catch (Exception ex) {
						        		   errorMessage = ex.getMessage(); 
						        	   }finally {
						        		   messageHandler.sendMessage(new Message());
						        	   }
						      	       	 
						      	    }
						      	 });
					}
				}, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isLoading = false; 
					}
				});
					 
    		    
    		  
    		 
              
    	} catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        } 
    		
    	 return true ; 
    }
     
    
   
    /**
     * Called after a successful submit, from the clear menu item and from onDestroy. Steps run in
     * order inside one try, so an exception skips any steps after it and is swallowed.
     */
    private void clearPage() {
    	try {
    		//清楚提交的信息 
    		infoFragment.clearFields();

    		userFragment.clearUsers();
    		tabLayout.getTabAt(0).select();
    		// Also wipes the app cache through CacheDataManager, not only this page's fields.
    		CacheDataManager.clearAllCache(getContext());
    		 
    	}catch (Exception e ) {
    		
    	}
    }
 
    @Override
    protected int getLayoutId() {
        return R.layout.xq_xh3;
    }
    
    
   
}
