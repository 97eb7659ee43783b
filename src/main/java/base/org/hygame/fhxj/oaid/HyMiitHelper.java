/*
 * Obtains the device OAID through the miitmdid SDK and caches it in a static string. getOaidStr
 * returns the cache, and while the cache is null or empty it starts MdidSdkHelper.InitSdk with
 * this object as the listener. The SDK later calls OnSupport, which reads the OAID from the
 * supplier and passes it to the stored AppIdsUpdater. Only the singleton's updater writes the
 * shared cache, so only requests made through getInstance fill it.
 */
package base.org.hygame.fhxj.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class HyMiitHelper implements IIdentifierListener {
    private static HyMiitHelper _instance = null;

    public static HyMiitHelper getInstance() {
        if (_instance == null) {
            _instance = new HyMiitHelper(new AppIdsUpdater() {
                public void OnIdsAvalid(String ids) {
                    Log.e("当前oaid= ", String.valueOf(ids));
                    _oaidStr = ids;
                    // A null OAID is stored as "", so getOaidStr keeps asking the SDK again on
                    // later calls.
                    if (_oaidStr == null) {
                        _oaidStr = "";
                    }

                }
            });
        }
        return _instance;
    }

    public interface AppIdsUpdater {
        // 返回获取到的 OAID
        void OnIdsAvalid(String oaid);
    }


    private static String _oaidStr = null;

    /**
     * 获取oaid，尚未获取到时发起异步获取
     */
    public String getOaidStr(Context context) {
        if (context == null) {
            return "";
        }
        // The request is asynchronous, so this call returns the value cached before it, which may
        // still be null.
        if (_oaidStr == "" || _oaidStr == null) {
            getInstance().getDeviceIds(context);
        }
        return _oaidStr;
    }



    private AppIdsUpdater _listener = null;

    /**
     * @param cb 异步方式获取oaid 的回调， 参数是 获取到的oaid
     */
    public HyMiitHelper(AppIdsUpdater cb) {

        _listener = cb;
    }

    public void getDeviceIds(Context cxt) {
        int nres = CallFromReflect(cxt);
        Log.d("getOaid nres=", String.valueOf(nres));
    }

    /**
     * 反射方式调用 sdk
     */
    private int CallFromReflect(Context cxt) {
        // getDeviceIds only logs the returned status code.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 直接调用 sdk
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier the listener is not called and the cache stays as it was.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }
}
