/*
 * Inflates a share panel with WeChat chat, WeChat Moments and Weibo targets plus a cancel button,
 * and wires each target to build and send a share through the Umeng ShareAction API. Callers store
 * the content with setData, and the click handlers read it at click time, so setData should run
 * before a target is tapped. Every share reports its outcome through one shared UMShareListener
 * that shows a toast. The optional ShareOnClickListener is called right after share() is invoked,
 * and cancel only forwards to the optional CancelOnClickListener.
 */
package cc.md.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.peregrine.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareView extends RelativeLayout {

	private LinearLayout ll_wiexin;
	private LinearLayout ll_wiexin_friends;
	private LinearLayout ll_weibo;
	private TextView cancel;
	private ShareOnClickListener shareOnClickListener;
	private CancelOnClickListener cancelOnClickListener;
	
	/**
	 * Share content stays null until setData runs; handlers read these fields on each click, so a
	 * later setData call changes what the next share sends.
	 */
	private String title;
	private String text;
	private String targetUrl;
	private UMImage umImage;
	
	/**
	 * Shared by every target: shows a short toast on success, failure or cancel, using this view's
	 * context.
	 */
	private UMShareListener mUmShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	public ShareView(final Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ShareView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShareView(final Context context) {
		super(context);
		init(context);
	}

	/**
	 * Called by each constructor; inflating with this as root attaches pw_share as children of
	 * this view, so the lookups below find its ids. The handlers keep the context and cast it to
	 * Activity, so a non-Activity context throws ClassCastException on the first tap.
	 */
	public void init(final Context context) {
		View view = View.inflate(context, R.layout.pw_share, this);
		ll_wiexin = (LinearLayout) view.findViewById(R.id.ll_wiexin);
		ll_wiexin_friends = (LinearLayout) view.findViewById(R.id.ll_wiexin_friends);
		ll_weibo = (LinearLayout) view.findViewById(R.id.ll_weibo);
		cancel = (TextView) view.findViewById(R.id.cancel);
		
		ll_wiexin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareAction sa = new ShareAction((Activity) context);
				sa.setPlatform(SHARE_MEDIA.WEIXIN);
				sa.withTitle(title);
				sa.withText(text);
				sa.withTargetUrl(targetUrl);
				sa.withMedia(umImage);
				sa.setCallback(mUmShareListener);
				sa.share();
				// Runs as soon as share() has been invoked, not from the result callback, so it
				// fires whatever the outcome.
				if(shareOnClickListener!=null){
					shareOnClickListener.setShareOnClickListener(v);
				}
			}
		});
		ll_wiexin_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareAction sa = new ShareAction((Activity) context);
				sa.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
				// 默认标题在朋友圈中附加副标题
				if ("元气医养".equals(title)) {
					sa.withTitle("元气医养 —— 专注老人健康");
				}else {
					sa.withTitle(title);
				}
				sa.withText(text);
				sa.withTargetUrl(targetUrl);
				sa.withMedia(umImage);
				sa.setCallback(mUmShareListener);
				sa.share();
				if(shareOnClickListener!=null){
					shareOnClickListener.setShareOnClickListener(v);
				}
			}
		});
		ll_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weibo gets no title, only text, image and link.
				ShareAction aa = new ShareAction((Activity) context);
				aa.setPlatform(SHARE_MEDIA.SINA)
				.setCallback(mUmShareListener)
				.withText(text)
				.withMedia(umImage)
				.withTargetUrl(targetUrl)
				.share();
				if(shareOnClickListener!=null){
					shareOnClickListener.setShareOnClickListener(v);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, tapping cancel has no effect; hiding the panel is up to
				// the listener.
				if(cancelOnClickListener!=null){
					cancelOnClickListener.setCancelOnClickListener(v);
				}
			}
		});
	}
	
	/**
	 * Only stores the values; nothing is sent until a target is tapped.
	 */
	public void setData(String title,String text,String targetUrl,UMImage umImage){
		this.title = title;
		this.text = text;
		this.targetUrl = targetUrl;
		this.umImage = umImage;
	}
	
	/**
	 * 自定义点击取消按钮后的操作
	 * @param cancelOnClickListener
	 */
	public void setCancelOnClickListener(CancelOnClickListener cancelOnClickListener) {
		this.cancelOnClickListener = cancelOnClickListener;
	}
	
	/**
	 * 自定义分享后的操作
	 * @param shareOnClickListener
	 */
	public void setShareOnClickListener(ShareOnClickListener shareOnClickListener) {
		this.shareOnClickListener = shareOnClickListener;
	}

	public interface CancelOnClickListener {
		void setCancelOnClickListener(View v);
	}
	
	public interface ShareOnClickListener {
		void setShareOnClickListener(View v);
	}

}
