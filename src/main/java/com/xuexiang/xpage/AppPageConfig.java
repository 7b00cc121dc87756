/*
 * Builds a fixed, ordered registry of page entries and hands it out through a lazily created
 * single instance. The private constructor fills one list with PageInfo records, each pairing a
 * page name with a fully qualified fragment class name, a JSON params string, a CoreAnim value and
 * a trailing integer. getInstance creates the instance on its first call, and getPages returns
 * that same list. Every caller therefore shares one registry, and its order matches the order of
 * the add calls.
 */
package com.xuexiang.xpage;

import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holder for the page list: callers cannot construct it and must go through getInstance,
 * so the constructor's entries are built at most once per instance created.
 */
public class AppPageConfig {

    /**
     * Lazily assigned on the first getInstance call and reused afterwards; it stays null until
     * then, and nothing here resets it.
     */
    private static AppPageConfig sInstance;

    /**
     * Shared registry filled once by the constructor; getPages exposes this exact object rather
     * than a copy.
     */
    private List<PageInfo> mPages;

    /**
     * Appends every entry in source order, so list index follows the order of these statements.
     * Inserting or moving a line shifts the position of every later entry.
     */
    private AppPageConfig() {
        mPages = new ArrayList<>();

        // This is the only entry whose params JSON carries a real key, mapped to an empty string
        // value. Every other entry uses the same placeholder object with an empty key and an empty
        // value.
        mPages.add(new PageInfo("XPageWebViewFragment", "com.syleza.psd.core.webview.XPageWebViewFragment", "{\"com.xuexiang.xuidemo.base.webview.key_url\":\"\"}", CoreAnim.slide,-1));
        // The second argument must match a fragment's fully qualified class name exactly. The
        // string is stored as given and is not checked here, so a renamed or moved class is not
        // reported by this class.
        mPages.add(new PageInfo("关于", "com.syleza.psd.fragment.AboutFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("切换用户", "com.syleza.psd.fragment.ChangeUserFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        // Names are not required to be unique: this same first argument is added again for the oil
        // and order Bucket classes. For example, three separate entries share one name but carry
        // three different class names, and the list keeps all of them.
        mPages.add(new PageInfo("送货单-桶信息", "com.syleza.psd.fragment.dispatch.car.Bucket", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("装箱车-单据信息", "com.syleza.psd.fragment.dispatch.car.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("装厢车", "com.syleza.psd.fragment.dispatch.car.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-配水", "com.syleza.psd.fragment.dispatch.car.Recipe", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("箱车-选人", "com.syleza.psd.fragment.dispatch.car.UserList", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("监督-检验", "com.syleza.psd.fragment.dispatch.check.CheckList", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("监督-单据信息", "com.syleza.psd.fragment.dispatch.check.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("监督", "com.syleza.psd.fragment.dispatch.check.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("监督-配水", "com.syleza.psd.fragment.dispatch.check.Recipe", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-桶信息", "com.syleza.psd.fragment.dispatch.oil.Bucket", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("装箱车-单据信息", "com.syleza.psd.fragment.dispatch.oil.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("装槽罐车", "com.syleza.psd.fragment.dispatch.oil.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-配水", "com.syleza.psd.fragment.dispatch.oil.Recipe", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("箱车-选人", "com.syleza.psd.fragment.dispatch.oil.UserList", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-桶信息", "com.syleza.psd.fragment.dispatch.order.Bucket", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-单据信息", "com.syleza.psd.fragment.dispatch.order.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        // Entries are grouped by package (car, check, oil, order, release, repeal, and so on), and
        // each group lists its classes in alphabetical order. Keep that pattern when adding a page
        // so that related classes stay together.
        mPages.add(new PageInfo("派工/备货", "com.syleza.psd.fragment.dispatch.order.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-配水", "com.syleza.psd.fragment.dispatch.order.Recipe", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-产品明细", "com.syleza.psd.fragment.dispatch.order.RecipeDetailList", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-配水工作量", "com.syleza.psd.fragment.dispatch.order.RecipeUserList", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-选人", "com.syleza.psd.fragment.dispatch.order.UserList", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("送货单-工种", "com.syleza.psd.fragment.dispatch.order.WorkType", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("保安放行-单据信息", "com.syleza.psd.fragment.dispatch.release.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("保安放行", "com.syleza.psd.fragment.dispatch.release.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("保安放行-配水", "com.syleza.psd.fragment.dispatch.release.Recipe", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("作废-检验", "com.syleza.psd.fragment.dispatch.repeal.CheckList", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("作废-单据信息", "com.syleza.psd.fragment.dispatch.repeal.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("作废", "com.syleza.psd.fragment.dispatch.repeal.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("作废-配水", "com.syleza.psd.fragment.dispatch.repeal.Recipe", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("登录", "com.syleza.psd.fragment.login.LoginFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("出货-单据", "com.syleza.psd.fragment.news.DispatchListFragment01", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("出货-产品信息", "com.syleza.psd.fragment.news.DispatchListFragment02", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("出货-派工", "com.syleza.psd.fragment.news.DispatchListFragment03", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("出货-选人", "com.syleza.psd.fragment.news.DispatchListFragment04", "{\"\":\"\"}", CoreAnim.slide,-1));
        // Two distinct classes, DispatchListFragment04 and DispatchListFragment04Tag, are given
        // identical names here. The list stores both, so anything that tells pages apart must use
        // the class name or the position, not the name.
        mPages.add(new PageInfo("出货-选人", "com.syleza.psd.fragment.news.DispatchListFragment04Tag", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("出货-桶信息", "com.syleza.psd.fragment.news.DispatchListFragment05", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("仓库派工2", "com.syleza.psd.fragment.news.DispatchListFragment_back", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("主页", "com.syleza.psd.fragment.news.NewsFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("发货-加载单据", "com.syleza.psd.fragment.news.RdRecordFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("发货-单据信息", "com.syleza.psd.fragment.news.RdRecordFragment02", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("发货-产品信息", "com.syleza.psd.fragment.news.RdRecordFragment03", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("发货-历史记录", "com.syleza.psd.fragment.news.RdRecordFragment04", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("发货-本次扫描记录", "com.syleza.psd.fragment.news.RdRecordFragment05", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("Test", "com.syleza.psd.fragment.news.Test", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("卸槽车进罐old", "com.syleza.psd.fragment.news.XHFragment01", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-卸油-信息", "com.syleza.psd.fragment.news.XHFragment01_Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-槽车-用户", "com.syleza.psd.fragment.news.XHFragment01_User", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("卸槽车进桶old", "com.syleza.psd.fragment.news.XHFragment02", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-卸油-信息", "com.syleza.psd.fragment.news.XHFragment02_Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-桶装-用户", "com.syleza.psd.fragment.news.XHFragment02_User", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("卸桶装old", "com.syleza.psd.fragment.news.XHFragment03", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-卸油-信息", "com.syleza.psd.fragment.news.XHFragment03_Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-桶装-用户", "com.syleza.psd.fragment.news.XHFragment03_User", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("其他-杂项-明细", "com.syleza.psd.fragment.other.InfoFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("杂项", "com.syleza.psd.fragment.other.MainFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("其他-杂项-明细", "com.syleza.psd.fragment.other.UserFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("其他-杂项-分工", "com.syleza.psd.fragment.other.WorkTypeFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        // Uses CoreAnim.none instead of slide. This entry and TrendingFragment are the only two
        // added with none; every other entry uses slide.
        mPages.add(new PageInfo("ProfileFragment", "com.syleza.psd.fragment.profile.ProfileFragment", "{\"\":\"\"}", CoreAnim.none,-1));
        mPages.add(new PageInfo("油罐车-卸油-信息", "com.syleza.psd.fragment.rdin01.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("卸槽车进罐", "com.syleza.psd.fragment.rdin01.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-卸油-信息", "com.syleza.psd.fragment.rdin02.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("卸槽车进桶", "com.syleza.psd.fragment.rdin02.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("油罐车-卸油-信息", "com.syleza.psd.fragment.rdin03.Info", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("卸桶装", "com.syleza.psd.fragment.rdin03.Main", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("参数", "com.syleza.psd.fragment.setting.PDAConfigFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        mPages.add(new PageInfo("设置", "com.syleza.psd.fragment.setting.SettingsFragment", "{\"\":\"\"}", CoreAnim.slide,-1));
        // Final add call. Anything appended after this point lands at the end of the list, and
        // nothing here sorts or deduplicates the entries.
        mPages.add(new PageInfo("TrendingFragment", "com.syleza.psd.fragment.trending.TrendingFragment", "{\"\":\"\"}", CoreAnim.none,-1));

    }

    /**
     * Double-checked creation. The outer null test skips locking once an instance exists. The
     * inner test, under the class lock, stops two threads that both saw null from each building a
     * separate list. For example, thread A and thread B both pass the outer check; A enters the
     * lock first and creates the instance, and B then finds it non-null and returns it.
     */
    public static AppPageConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppPageConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppPageConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the internal list itself, not a copy. Any add, remove or reorder by a caller changes
     * the registry that every later getPages call sees.
     */
    public List<PageInfo> getPages() {
        return mPages;
    }
}
