/*
 * Inflates layout_share2, a share panel with WeChat chat, WeChat Moments, QQ and Weibo targets
 * plus a cancel button, and wires each target to build and send a share through the Umeng
 * ShareAction API. Content comes from setData and is read when a target is tapped, so setData
 * should be called first. Every share reports success, failure or cancel through one shared
 * UMShareListener that shows a toast. After share() is invoked, the optional ShareOnClickListener
 * is called with the tapped view. Cancel only forwards to the optional CancelOnClickListener.
 */
package cc.md.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.peregrine.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareView2 extends RelativeLayout {

	private LinearLayout ll_wiexin;
	private LinearLayout ll_wiexin_friends;
	private LinearLayout ll_weibo;
	private LinearLayout ll_qq;
	private ImageView iv_weixin;
	private ImageView iv_friend;
	private ImageView iv_weibo;
	private ImageView iv_qq;
	private TextView cancel;
	
	private ShareOnClickListener shareOnClickListener;
	private CancelOnClickListener cancelOnClickListener;
	
	/**
	 * Null until setData runs; each click reads the current values, so updating them with setData
	 * affects the next share.
	 */
	private String title;
	private String text;
	private String targetUrl;
	private UMImage umImage;
	
	private int w;
	private int h;
	
	/**
	 * Used by every target; each toast uses this view's context, one per outcome.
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

	public ShareView2(final Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ShareView2(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShareView2(final Context context) {
		super(context);
		init(context);
	}

	/**
	 * Runs from every constructor; inflating with this as root makes the layout children of this
	 * view. The captured context is cast to Activity in each handler, so a non-Activity context
	 * fails with ClassCastException when a target is tapped.
	 */
	public void init(final Context context) {
		View view = View.inflate(context, R.layout.layout_share2, this);
		
		ll_wiexin = (LinearLayout) view.findViewById(R.id.ll_wiexin);
		ll_wiexin_friends = (LinearLayout) view.findViewById(R.id.ll_wiexin_friends);
		ll_weibo = (LinearLayout) view.findViewById(R.id.ll_weibo);
		ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);

		iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
		iv_friend = (ImageView) view.findViewById(R.id.iv_friend);
		iv_weibo = (ImageView) view.findViewById(R.id.iv_weibo);
		iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
		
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
				// Called right after share() is invoked rather than from the result callback, so
				// it runs even if the share later fails or is cancelled.
				if(shareOnClickListener!=null){
					shareOnClickListener.setShareOnClickListener(v);
				}
			}
		});
		
		// QQ applies the same title substitution as Moments below, while WeChat chat sends the
		// title unchanged.
		ll_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareAction sa = new ShareAction((Activity) context);
				sa.setPlatform(SHARE_MEDIA.QQ);
				// 默认标题附加副标题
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
				// Weibo receives no title; only text, image and target link are attached.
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
				// If no listener is registered, cancel does nothing; this view never hides itself.
				if(cancelOnClickListener!=null){
					cancelOnClickListener.setCancelOnClickListener(v);
				}
			}
		});
	}
	
	/**
	 * Stores the four values only; nothing is shared until a target is tapped.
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
