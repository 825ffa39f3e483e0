/*
 * Subclasses the JPush JCommonService without adding or overriding any members.
 */
package com.zalrivo.xinyike.jpush;

import cn.jpush.android.service.JCommonService;

public class JiGuangService extends JCommonService{


}
