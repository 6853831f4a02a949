// Stand-in for ShareSDK: hands out the platforms; the accounts they sign in with are set here.
package cn.sharesdk.framework;

import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {
    /** Platform name to {user id, user name, icon URL}. */
    public static final Map<String, String[]> accounts = new HashMap<>();

    static {
        accounts.put(QQ.NAME, new String[]{"qq-user-1", "QQ用户", CONSTANT.server + "/img/qq.png"});
        accounts.put(SinaWeibo.NAME, new String[]{"weibo-user-1", "微博用户", CONSTANT.server + "/img/weibo.png"});
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
