package com.syleza.psd.fragment.dispatch.car;

import com.xuexiang.xpage.annotation.Page;

/**
 * 送货单-桶信息: the dispatch note's bucket fields (order/Bucket).
 */
@Page(name = "送货单-桶信息")
public class Bucket extends com.syleza.psd.fragment.dispatch.order.Bucket {
}
