package com.syleza.psd.fragment.dispatch.car;

import com.xuexiang.xpage.annotation.Page;

/**
 * 装厢车-单据信息: the tanker's document header (oil/Info) without the storage-type box.
 */
@Page(name = "装箱车-单据信息")
public class Info extends com.syleza.psd.fragment.dispatch.oil.Info {
}
