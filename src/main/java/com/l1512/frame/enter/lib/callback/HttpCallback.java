/*
 * Turns server replies in a {"code","msg",result} envelope into a RespEntity, and keeps one
 * progress dialog shared across overlapping requests. onBefore adds one to the proxy's daisyCount
 * and shows the dialog; onAfter takes one away and hides it at zero; both are skipped once the
 * proxy reports released. parserResponseInThread throws a CodeException for any code other than 1.
 * onError sorts failures into DATA, JSON or NET, treats code -1 as a lost login, and then
 * handlerFailed either offers a retry or shows the message. Callers attach the proxy and the
 * request before the call runs.
 */
package com.l1512.frame.enter.lib.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.excption.ExceptionType;
import com.l1512.frame.libf.HuiCtxProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpDownloadRequest;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 使用  figResultKey  配置默认返回key, 默认为 result
 *
 * @param <T>
 */

public abstract class HttpCallback<T> extends ResultCallback<T> {

    /**
     * Name of the envelope field read as the payload; figResultKey changes it.
     */
    protected String result_key = "result";


    /**
     * When false, this callback never touches the proxy's daisyCount or dialog, but onStart and
     * onEnd still run.
     */
    protected boolean daisyEnable = true;
    protected boolean retry = false;

    /**
     * Holds a message set before the proxy had a dialog; onBefore applies it once and then clears
     * it.
     */
    private String firstDaisyMessage = null;

    public HttpCallback() {

    }

    public HttpCallback(boolean _daisyEnable) {
        daisyEnable = _daisyEnable;
    }

    public void setDaisyEnable(boolean _daisyEnable) {
        daisyEnable = _daisyEnable;
    }

    public HttpCallback figResultKey(String key) {
        result_key = key;
        return this;
    }

    /**
     * Only read by handlerFailed, and only acted on for NET failures when both request and proxy
     * are set.
     */
    public HttpCallback figFailedRetry(boolean retry) {
        this.retry = retry;
        return this;
    }


    public HttpCallback setDaisyMsg(String msg) {
        if (ctxProxy != null && ctxProxy.getDaisy() != null) {
            ((ProgressDialog) ctxProxy.getDaisy()).setMessage(msg);
        } else {
            firstDaisyMessage = msg;
        }
        return this;
    }

    @Override
    public final void onBefore(Request request) {
        if (!isRelease()) {

            // daisyCount is shared by every callback on the same proxy, so overlapping requests
            // keep one dialog up: with two requests the count goes 0 to 1 to 2, the first onAfter
            // takes it to 1 and the dialog stays, the second takes it to 0 and hides it.
            if (ctxProxy != null && daisyEnable) {
                ctxProxy.daisyCount = ctxProxy.daisyCount + 1;
                if (ctxProxy.daisyCount > 0) {
                    ctxProxy.getDaisy().show();
                    if (firstDaisyMessage != null) {
                        ((ProgressDialog) ctxProxy.getDaisy()).setMessage(firstDaisyMessage);
                        firstDaisyMessage = null;
                    }
                }
            }


            // Runs even with no proxy or with daisy disabled; only a released proxy skips it.
            onStart();
        }

    }


    public void onStart() {

    }

    public void onEnd() {

    }

    @Override
    public Object parserResponseInThread(String response) {

        RespEntity<T> respEntity = new RespEntity<>();
        // Keeps the raw reply text alongside the parsed fields.
        respEntity.setSourceBeforeParser(response);

        // For a download request the response string is a saved file path, not JSON, so envelope
        // parsing is skipped.
        if (request == null || !(request instanceof OkHttpDownloadRequest)) {     // 下载请求  无法 做数据解析
            JsonParser parser = new JsonParser();
            JsonElement resp_element = parser.parse(response);

            if (resp_element == null || !resp_element.isJsonObject()) {
                throw new CodeException("服务器返回空 !");
            }

            JsonObject jsonObject = resp_element.getAsJsonObject();


            JsonElement code_element = jsonObject.get("code");
            JsonElement msg_element = jsonObject.get("msg");

            // Expects the envelope {"code": int, "msg": string}; a missing code throws, which
            // reaches onError as a non-CodeException, and a missing or null msg gives null.
            int code = code_element.getAsInt();
            String msg = msg_element == null || msg_element.isJsonNull() ? null : msg_element.getAsString();


            respEntity.setCode(code);
            respEntity.setMsg(msg);

            // Only code 1 counts as success; for example code 0 with an empty msg throws a
            // CodeException carrying code 0 and "未知错误 !", which onError tags DATA.
            if (code != 1) {

                if (HuiToolUtils.isBlank(msg)) {
                    msg = "未知错误 !";
                }
                CodeException ex = new CodeException(msg);
                ex.setCode(code);
                throw ex;
            }

            JsonElement result_element = jsonObject.get(result_key);


            // An absent or JSON-null payload leaves the result unset even though the code was 1.
            if (result_element != null && !result_element.isJsonNull()) {

                // When getAsString throws, for example on a JSON object, the element's JSON text
                // is stored instead, so {"a":1} becomes the string {"a":1}.
                if (mType == String.class) {
                    try {
                        respEntity.setResult((T) result_element.getAsString());
                    } catch (Exception e) {
                        HuiComments.showError(e);

                        respEntity.setResult((T) result_element.toString());
                    }
                } else {
                    // Every type other than String is decoded with the shared gson instance using
                    // mType.
                    T t = HuiComments.gson.fromJson(result_element, mType);
                    respEntity.setResult(t);
                }
            }
        } else {
            // A download's result is the path of the saved file.
            respEntity.setResult((T) response);
            respEntity.setCode(1);
            respEntity.setMsg("下载成功");

            String path = response;


            File file = new File(path);


            long size = file.length();
            HuiComments.showLog("size" + size);

            // A file shorter than 270 bytes is read as text; if its lowercased content holds
            // "code: 0" or "不存在", the file is deleted and a CodeException with code 0 is thrown.
            if (file.exists() && size < 270) {
                StringBuffer filetext = new StringBuffer();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    if (reader != null) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            filetext.append(line);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (filetext.toString().toLowerCase().contains("code: 0") ||
                        filetext.toString().toLowerCase().contains("不存在")) {
                    file.delete();
                    CodeException ex = new CodeException("文件不存在");
                    ex.setCode(0);
                    throw ex;
                }
            }


        }

        return respEntity;
    }

    @Override
    public final void onAfter() {
        if (!isRelease()) {

            // Resets the message before counting down, so a later show starts from the default
            // text.
            if (ctxProxy != null && daisyEnable) {

                ((ProgressDialog) ctxProxy.getDaisy()).setMessage("加载中...");

                ctxProxy.daisyCount = ctxProxy.daisyCount - 1;
                if (ctxProxy.daisyCount == 0) {

                    ctxProxy.getDaisy().hide();

                }
            }

            onEnd();
        }
    }

    /**
     * When null there is no dialog, toast, retry or re-login, and isRelease returns false, so the
     * hooks still run.
     */
    protected HuiCtxProxy ctxProxy;

    private boolean isRelease() {
        return ctxProxy == null ? false : ctxProxy.isRelease();
    }


    public void handlerFailed(CodeException e) {


        // Confirming the dialog sends the same request again with this callback, so onBefore
        // counts it once more.
        if (retry && e.getExc_type() == ExceptionType.NET && request != null && ctxProxy != null) {
            HuiComments.showAlertDialog(ctxProxy.getContext(), null, "网络连接失败，是否重试？"
                    , "重试", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            request.invokeAsyn(HttpCallback.this);
                        }
                    });
        } else {
            // A callback handed straight to HuiHttp has no proxy, so there is nowhere to show it.
            if (ctxProxy != null) HuiComments.showText(ctxProxy.getContext(), e.getMsg());

            HuiComments.showError(e);
        }

    }

    @Override
    public final void onError(Request request, Exception ex) {
        if (!isRelease()) {
            // Wraps the original exception; it is replaced below when it is already a
            // CodeException.
            CodeException exception = new CodeException(ex);

            if (ex instanceof CodeException) {
                // Keeps the thrown message and code, such as a non-1 server code, and tags it
                // DATA.
                exception = (CodeException) ex;

                exception.setExc_type(ExceptionType.DATA);
            } else if (ex instanceof JsonParseException) {
                // JsonParseException comes from parser.parse or gson; a NullPointerException from
                // a missing code field falls to the NET branch and shows "网络错误".
                exception.setExc_type(ExceptionType.JSON);

                exception.setMsg("JSON解析失败");
            } else {
                exception.setExc_type(ExceptionType.NET);
                exception.setMsg("网络错误");
            }


            // Code -1 clears access_token in the UserConfig preferences and opens the login
            // activity if that class can be loaded; handlerFailed still runs afterwards.
            if (exception.getCode() == -1) {
                if (ctxProxy != null && ctxProxy.getContext() != null) {    // 该用户已在别处登录，请重新登录
                    Class<?> cls = null;
                    try {
                        cls = Class.forName("cc.md.peregrine.login.LoginModuleActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    HuiComments.showText(ctxProxy.getContext(), "该用户已在别处登录，请重新登录");
                    ctxProxy.getContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE).edit()
                            .putString("access_token", "").apply();
                    if (cls != null) {
                        Intent intent = new Intent(ctxProxy.getContext(), cls);
                        ctxProxy.getContext().startActivity(intent);
                    }
                }
            }
            handlerFailed(exception);
        }
    }

    /**
     * Used to tell download requests apart and to resend on retry; when null, neither happens.
     */
    protected OkHttpRequest request;

    public void setRequest(OkHttpRequest request) {
        this.request = request;
    }

    public final HttpCallback setCtxProxy(HuiCtxProxy ctxProxy) {
        this.ctxProxy = ctxProxy;
        return this;
    }
}
