/*
 * Serves as a base activity. It forwards each lifecycle callback to a HuiCtxProxy and wraps the
 * HuiHttp and HuiImage helpers, passing the proxy to the asynchronous calls. It hands values to
 * the next activity through CacheValue, keyed by the target's class name, and registers
 * ActivityWatch observers on per-class ActivityDataServer instances. onDestroy drops this class's
 * CacheValue entry and detaches every observer it registered.
 */
package com.l1512.frame.enter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.l1512.frame.enter.lib.ActivityDataServer;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.BitmapCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.libf.HuiCtxProxy;
import com.l1512.frame.utils.HuiComments;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class HuiActivity extends AppCompatActivity {

    /**
     * Inner CacheValue key under which startActivity stores the varargs array for the target
     * class.
     */
    final private static String INTENT_VALUE="DEFAULT_INTENT_VALUE";

    public HuiActivity This;
    /**
     * Created in onCreate, so any helper that passes it before onCreate runs hands over null.
     */
    HuiCtxProxy ctxProxy;
    private boolean isCreateEnd=false;
    /**
     * Keys have the form "watchedClassName&&key"; onDestroy splits on "&&" to find the server
     * again, and class names cannot contain '&'.
     */
    private Map<String, ActivityWatch> watchs=new HashMap<String, ActivityWatch>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        This=this;
        // Created after super.onCreate; the other callbacks notify the proxy before calling super,
        // while finish notifies it after.
        ctxProxy=new HuiCtxProxy(this).onCreate();
    }

    @Override
    public void finish() {
        super.finish();
        ctxProxy.onFinish();
    }

    @Override
    protected void onResume() {
        ctxProxy.onResume();
        super.onResume();
        if(!isCreateEnd){
            isCreateEnd=true;
        }
    }

    @Override
    protected void onStart() {
        ctxProxy.onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        ctxProxy.onRestart();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ctxProxy.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause(){
        ctxProxy.onPause();
        super.onPause();
    }

    @Override
    protected void onStop(){
        ctxProxy.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        // Also discards intent values that were never consumed, along with anything pushValue
        // stored under this class's name.
        CacheValue.clear(getClass().getName());
        ctxProxy.onDestroy();
        if(watchs.size()>0){
            for(Map.Entry<String,ActivityWatch> aw : watchs.entrySet()){
                ActivityDataServer.getDataServer(aw.getKey().split("&&")[0]).deleteObserver(aw.getValue());
            }
        }
        super.onDestroy();
    }

    public abstract void onInit();
    public abstract void onLoad();

    public void httpPost(String classInterface,Map<String,String> values,HttpCallback callback){
        HuiHttp.getInstance().post(classInterface,values,callback,ctxProxy);
    }

    /**
     * The synchronous variants skip ctxProxy and return the typed result directly.
     */
    public<T> T httpPostSyn(String classInterface,Map<String,String> values,Class<T> c){
        return HuiHttp.getInstance().postSyn(classInterface,values,c);
    }

    public void httpGet(String classInterface,HttpCallback callback){
        // A GET sends no parameter map, so null is passed in its place.
        HuiHttp.getInstance().get(classInterface,null,callback,ctxProxy);
    }

    public<T> T httpGetSyn(String classInterface,Class<T> c){
        return HuiHttp.getInstance().getSyn(classInterface,null,c);
    }

    public void httpUpload(String classInterface, Map<String,String> values, String file_name, File file, HttpCallback callback){
        HuiHttp.getInstance().uploadFile(classInterface,values,file_name,file,callback,ctxProxy);
    }

    public void httpDownLoad(String classInterface, Map<String,String> values,String folderName, String fileName, HttpCallback callback){
        HuiHttp.getInstance().downLoad(classInterface,values,folderName,fileName,callback,ctxProxy);
    }

    public void imageLoader(ImageView imageview,Object image){
        HuiImage.getInstance().from(this,image).loaderCrop(imageview);
    }

    public void imageLoader(ImageView imageview,Object image,int dp_radius){
        HuiImage.getInstance().from(this,image).loaderCropCorner(imageview,dp_radius);
    }

    public void imageLoader(Object image,BitmapCallback callback){
        HuiImage.getInstance().from(this,image).loaderBitmap(callback);
    }

    public void showText(Object text){
        HuiComments.showText(this,text+"");
    }

    public void showLog(Object text){
    }

    public void startActivity(Class<?> startAc){
        Intent i=new Intent(this,startAc);
        this.startActivity(i);
    }

    /**
     * A call with no extra arguments resolves to startActivity(Class) instead; a second start of
     * the same class before the target reads its values overwrites the first array.
     */
    public void startActivity(Class<?> startAc,Object ... values){
        Intent i=new Intent();
        i.setClass(this,startAc);
        // values are handed over through CacheValue under the target class name
        CacheValue.push(startAc.getName(),INTENT_VALUE,values);
        this.startActivity(i);
    }

    public void pushValue(String key,Object value){
        CacheValue.push(key,value);
    }

    public<T> T getValue(String key){
        return CacheValue.get(key);
    }

    public<T> T consumeValue(String key){
        return CacheValue.consume(key);
    }

    public<T> T getIntentValue(){
        return getIntentValue(0);
    }

    public<T> T getIntentValue(int index){
        // Reads without removing, so repeated calls work. After startActivity(Detail.class, 5L,
        // "x"), index 1 gives "x", while index 2 reports an error through showError and returns
        // null.
        Object[] values=CacheValue.get(getClass().getName(),INTENT_VALUE);
        T t=null;
        if(values==null||values.length<(index+1))
            HuiComments.showError(new RuntimeException(""));
        else
            t=(T)values[index];
        return t;
    }

    public<T> T consumeValue(int index){
        // The whole array is removed on the first call, so consumeValue(1) after consumeValue(0)
        // finds nothing and reports an error.
        Object[] values=CacheValue.consume(getClass().getName(),INTENT_VALUE);
        T t=null;
        if(values==null||values.length<(index+1))
            HuiComments.showError(new RuntimeException(""));
        else{
            t=(T)values[index];
        }
        return t;
    }

    public HuiCtxProxy getCtxProxy(){
        return ctxProxy;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        // The toolbar home button acts as back and always reports the item handled.
        if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
        }else{
            result=super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Observes key on the server of classz; storing the observer lets onDestroy detach it, and a
     * repeat watch of the same class and key replaces the stored entry.
     */
    public void watch(Class<?> classz,String key,ActivityWatch.WatchBack watchBack){
        ActivityWatch activityWatch=new ActivityWatch();
        activityWatch.watch(ActivityDataServer.getDataServer(classz.getName()),key,watchBack);
        watchs.put(classz.getName()+"&&"+key,activityWatch);
    }

    /**
     * Publishes on this activity's own server, which reaches activities that called watch with
     * this class.
     */
    public void broadWatch(String boardName,Object value){
        ActivityDataServer.getDataServer(this.getClass().getName()).setData(boardName,value);
    }

}
