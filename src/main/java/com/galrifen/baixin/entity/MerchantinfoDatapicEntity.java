package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:商家图片 (element of MerchantinfoEntity.datapic; no caller reads or writes a member)
 */

public class MerchantinfoDatapicEntity implements Serializable {

}
