/*
 * Variant of HttpCallback that splits the payload object into several values, one per configured
 * key, and hands back a list in key order. The keys must be set through figMultiContentKey before
 * parsing starts, or a CodeException is thrown. A download returns the raw response string. A null
 * or absent payload returns null. Otherwise each key's value is decoded into a List<Object>, and
 * the RespEntity wrapper is not built.
 */
package com.l1512.frame.enter.lib.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolUtils;
import com.zhy.http.okhttp.request.OkHttpDownloadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 使用  figMultiContentKey  配置默认返回key
 */
public abstract class MultiCallback extends HttpCallback<List<Object>> {
    /**
     * Keys read from the payload object; the order of the list follows the order of the keys.
     */
    String[] contentKeys;

    public MultiCallback figMultiContentKey(String... keys) {
        contentKeys = keys;
        return this;
    }


    public abstract void onResponse(Object... response);


    @Override
    public Object  parserResponseInThread(String response) {
        // Stays as the raw string, the saved file path, for download requests.
        Object result = response;
        if(HuiToolUtils.isBlank(contentKeys)){
            throw new CodeException("MultiCallback 使用必须配置fig  contentKeys !");
        }
        if(request==null ||!(request instanceof OkHttpDownloadRequest)){

            JsonParser parser = new JsonParser();
            JsonElement resp_element = parser.parse(response);

            if (resp_element == null || !resp_element.isJsonObject()) {
                throw new CodeException("服务器返回空 !");
            }

            JsonObject jsonObject = resp_element.getAsJsonObject();


            JsonElement code_element = jsonObject.get("code");
            JsonElement msg_element = jsonObject.get("msg");

            int code = code_element.getAsInt();
            String msg = msg_element == null || msg_element.isJsonNull() ? null : msg_element.getAsString();


            if (code != 1) {

                if (HuiToolUtils.isBlank(msg)) {
                    msg = "未知错误 !";
                }
                CodeException ex = new CodeException(msg);
                ex.setCode(code);
                throw ex;
            }



            JsonElement result_element = jsonObject.get(result_key);

            if (result_element == null || result_element.isJsonNull()) {
                result = null;
            } else {

                // Runs before the String check, so the payload must be a JSON object whatever the
                // type; anything else makes getAsJsonObject throw.
                JsonObject resultObject = result_element.getAsJsonObject();
                if (mType == String.class) {
                    result = result_element.getAsString();
                } else {
                    Class<?>[] params;
                    try {
                        // Looks for onResponse(Object[]) declared directly on the concrete
                        // subclass; each key's value is read as the element class of its varargs.
                        params = new Class<?>[contentKeys.length];
                        // The lookup asks for a parameter of exactly Object[], so the component
                        // type found is Object, and every key's value is decoded as Object:
                        // numbers, strings, or gson's generic maps and lists. If the subclass does
                        // not declare this method itself, the lookup fails and a CodeException
                        // with code 1 is thrown.
                        Arrays.fill(params, getClass().getDeclaredMethod(
                                "onResponse",Object[].class).getParameterTypes()[0].getComponentType());
                    } catch (Exception e) {
                        CodeException ex =new CodeException(e);
                        ex.setCode(code);
                        throw  ex;
                    }


                    // One value is read for each key.
                    if(params!=null && params.length == contentKeys.length){
                        List<Object> objects=new ArrayList<>();
                        for (int i = 0; i < params.length; i++) {
                            // A missing key gives a null element, which gson decodes to null, so
                            // the list keeps one entry per key.
                            JsonElement contentElement = resultObject.get(contentKeys[i]);
                            objects.add(HuiComments.gson.fromJson(contentElement, params[i]));
                        }
                        result=objects;
                    }else{
                        throw new CodeException("contentKeys 个数必须等于  onResponse参数个数");
                    }



                }
            }
        }

        return result;
    }
}
