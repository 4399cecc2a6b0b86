/*
 * Shows an ad in a WebView, loading either local HTML read from an asset chosen by an intent extra
 * or a URL passed in another extra, and reports outcomes to the caller through activity results.
 * onCreate configures the settings, reads the extras and picks the content. Only when no local
 * HTML was found does it install the page client, chrome client, download listener and JS bridge.
 * The page client records the current URL in pageUrl, and the bridge compares that URL's host with
 * the ad URL's host before setting result 3 (with a URL) or 2 (with a value). Load errors set
 * loadError to 1 and show the loading layout, whose retry control reloads the ad URL. File uploads
 * pass from onShowFileChooser through openFileChooser to onActivityResult, which share
 * filePathCallback.
 */
package com.obnorel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.zjgwjh.vivo.R;

import java.util.List;

import ad.manager.core.AppContextHolder;
import app.page.PageInfo;
import app.download.net.worker.task.DownloadTaskManager;
import app.download.net.worker.task.DownloadTaskManager.DownloadTask;
import ad.report.AssetLoader;
import ad.report.DictionaryCache;
import app.base.impl.transport.log.Logger;
import ad.report.StringCodec;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdWebActivity extends Activity {
	public WebView webView;
	/**
	 * Shown after a main-frame load error; hidden at start, on each page start, on retry and on
	 * each intercepted navigation.
	 */
	public RelativeLayout loadingLayout;
	/**
	 * On click, reloads the ad URL after a failed load.
	 */
	public TextView retryButton;
	//用于Android 5.0以上版本的文件上传回调
	public ValueCallback<Uri[]> filePathCallback;
	//页面加载进度
	public int progress;
	/**
	 * Visible while a page is loading; hidden when it finishes, when it fails, or when local HTML
	 * is shown.
	 */
	public View placeholderView = null;
	
	
	/**
	 * Either 0 or 1: onReceivedError sets 1, retry resets 0, and onPageFinished shows the loading
	 * layout while it is 1.
	 */
	public int loadError = 0;
	
	//本地html内容
	public String htmlContent = "";
	// the ad's own page, and the page now loading: only the ad's own site may use the bridge
	private String adPage;
	/**
	 * Written by onPageStarted on the UI thread and read by the bridge methods, which WebView
	 * calls on its own thread, so volatile makes the latest URL visible there.
	 */
	private volatile String pageUrl;
	
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPackageName();
		setContentView( R.layout.adv );
		placeholderView = findViewById(R.id.g10);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.lr5);
		retryButton = (TextView) findViewById(R.id.y9k);
		
		
		loadingLayout.setVisibility(View.GONE);
		TextView closeTextView = findViewById( R.id.edj );
		
		if (closeTextView != null) {
	        android.content.res.Configuration config = getResources().getConfiguration();
	        java.util.Locale locale = config.locale;
	        String language = locale.getLanguage();
	        // The close text is replaced whenever the system language differs from the decoded
	        // language code.
	        if (!language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 236))) {
	        	closeTextView.setText( StringDecoder2.decode(new byte[]{}, 36) );
	        }
		}
		
		webView = findViewById( R.id.vk1 );		
		WebSettings settings = webView.getSettings();
        
        // 基本配置
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        
        // 视口适配
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        // 缩放配置
        
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容（HTTP 和 HTTPS）
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        
        // 安全浏览（Android 8.0+）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        
        Intent intent=getIntent();
        // The ad URL; it is kept in adPage so the bridge can compare page hosts against it.
        String adContent = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 93));
        adPage = adContent;
        // This extra chooses portrait locking and which local asset to load; its mere presence
        // also removes the mdt button and stretches the WebView.
        String closedelay = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 161));
        String d=intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 103));
        
        
        // Wrapped in try so that a failure to lock the orientation cannot abort onCreate.
        if(closedelay != null && closedelay.equals(StringDecoder2.decode(new byte[]{}, 153))) {   //强制竖屏
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
            } catch (Exception e) {
            }
        }
        
        // 缩放控制
        if (!TextUtils.isEmpty(d) && (d.equals(StringDecoder.decode(new byte[]{}, 206)) || d.equals(StringDecoder2.decode(new byte[]{}, 78)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }
        
        // 自适应方向
        int currentOrientation = getResources().getConfiguration().orientation;
        // Only portrait with d equal to a third value changes the text zoom; landscape keeps the
        // default.
        if (currentOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏模式
        } else if (currentOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏模式
            if (!TextUtils.isEmpty(d) && d.equals(StringDecoder.decode(new byte[]{}, 61))) {
            	
            	// 设置页面缩放比例
                android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
                int widthPixels = dm.widthPixels;
                
                // 基准屏幕宽度
                float baseScreenWidth = 860.0f;
                float multiplier=widthPixels;
                // Ratio of screen width to 860, rounded to two places and capped at 1.0: for 720
                // px, 720/860 = 0.837 gives 0.84, and 0.84 × 230 = 193.2 truncates to 193; for
                // 1080 px the ratio caps at 1.0, giving 230.
                java.math.BigDecimal bd = new java.math.BigDecimal(multiplier / baseScreenWidth);
                bd = bd.setScale(2, java.math.BigDecimal.ROUND_HALF_UP);
                double f = Math.min(bd.doubleValue(), 1.0);
                
                double s=230;
                
                settings.setTextZoom((int)(f * s));
            }
        }
        htmlContent = "";
        try {
            String file = "";
            
            // Each of two decoded closedelay values selects its own asset name; any other value
            // leaves file empty, and loading is skipped.
            if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 113), closedelay)) {
                file = StringDecoder.decode(new byte[]{}, 43);
            } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 208), closedelay)) {
                file = StringDecoder.decode(new byte[]{}, 217);
            }
            
            Logger.i( StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 15) + file);
            
            if (!TextUtils.isEmpty(file)) {
                // The name goes through DictionaryCache.translate, the result goes to
                // AssetLoader.load, and only the first returned string is used.
                DictionaryCache cache = DictionaryCache.getInstance(this);
                String real = cache.translate(file);
                
                Logger.i( StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 148) + real);

                List<String> codes = AssetLoader.load(AppContextHolder.getCurrent().getContext(), "", real);
                if (codes != null && codes.size() > 0) {
                    htmlContent = codes.get(0);
                    
                    // Content of type 3 is used as loaded; any other type is passed through
                    // StringCodec.decode twice.
                    if(AssetLoader.getType()!=3) {
                    	
                    	htmlContent = StringCodec.decode(StringCodec.decode(codes.get(0)));
                    }
                }   
            }
        } catch ( Throwable ex ) {
            ex.printStackTrace();
        }
        String hint=StringDecoder2.decode(new byte[]{}, 87)+ htmlContent.length();
        
        Logger.i( StringDecoder.decode(new byte[]{}, 111), hint);
		
		// The order of preference is local HTML, then the URL extra, then a toast and finish;
		// finish does not return, so the rest of onCreate still runs.
		if( !TextUtils.isEmpty( htmlContent ) ) {
            if (placeholderView != null) {
                placeholderView.setVisibility( View.GONE );
            }
			// Local HTML loads straight into the WebView without a network fetch, and the
			// placeholder is hidden at once because no page client will hide it.
			webView.loadDataWithBaseURL("", htmlContent, StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 189), null);
        } else if (adContent != null) {
			webView.loadUrl( adContent );
		} else {
			// 显示错误提示，避免黑屏
			// 获取系统语言
			java.util.Locale locale = getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			String loadfailtip;
			
			if (language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 21))) {
				loadfailtip = StringDecoder.decode(new byte[]{}, 124);
			} else {
				loadfailtip = StringDecoder2.decode(new byte[]{}, 209);
			}
			
			android.widget.Toast.makeText(this, loadfailtip, android.widget.Toast.LENGTH_SHORT).show();
			// 关闭页面
			finish();
		}
		
		
		
		String s1=StringDecoder.decode(new byte[]{}, 15)+adContent;
		Logger.w( StringDecoder.decode(new byte[]{}, 192), s1);
				
		// The fade-in gives tap feedback over 300 ms; a reload happens only when the ad URL is
		// non-empty, and it clears loadError first so a good load does not reshow the loading
		// layout.
		retryButton.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v,View.ALPHA,0.0F,1.0F);
                alphaAnimator.setDuration(300).start();
                                
                if (webView != null) {
                	loadingLayout.setVisibility(View.GONE);
                	
                    if (!TextUtils.isEmpty(adContent)) {
                        if (placeholderView != null) {
                        	placeholderView.setVisibility(View.VISIBLE);
                        }
                        loadError = 0;
                        webView.loadUrl(adContent);
                    }                   
                }
                
            }
        });
		
		// 没有本地 HTML 内容时才设置 WebViewClient 和其他监听器
		if (TextUtils.isEmpty(htmlContent)) {
			webView.setWebViewClient(new AdWebViewClient());
			
			webView.setWebChromeClient(new AdChromeClient());
				
			// 添加下载监听器
			webView.setDownloadListener(new DownloadHandler());
			
			//添加 JS 桥接
			webView.addJavascriptInterface( new RewardBridge(), StringDecoder2.decode(new byte[]{}, 120) );
		}
		
		// d becomes the initial title; onReceivedTitle overwrites it with the page title unless
		// the title extra is set.
		if(d != null) {
			((TextView)this.findViewById(R.id.bib)).setText( d );
		}
		
		if( closedelay != null ) {
			ImageButton btn = (ImageButton)findViewById( R.id.mdt );
			// The mdt button is removed and the WebView fills the parent below ok1.
			if(btn != null) {
				ViewGroup vg = (ViewGroup) btn.getParent();
				if( vg != null ) {
					vg.removeView( btn );
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		        lp.addRule(RelativeLayout.BELOW, R.id.ok1);				
				lp.setMargins( 0, 0, 0, 0 );
				webView.setLayoutParams(lp);
			}
			
		}		
	}
	
	/**
	 * Sets result code 2 without data, the same code giveReward sets with a value, and closes.
	 */
	public void onFreegetButtonClick( View view ) {
		setResult( 2 );
		finish();
	}

	public void onCloseButtonClick( View view ) {
		onBackPressed();
	}
	
	/**
	 * Back only finishes, so the WebView's history is never walked back.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
		
	/**
	 * Only an OK result for request 36865 delivers a URI; a cancel delivers null for any request
	 * code; any other result code leaves the callback pending.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		String activityinfo=StringDecoder2.decode(new byte[]{}, 199)+requestCode+StringDecoder2.decode(new byte[]{}, 240);
		Logger.d( StringDecoder.decode(new byte[]{}, 215), activityinfo);

		if (resultCode == Activity.RESULT_OK) {
			// An OK result with another request code returns early and keeps the callback.
			if (requestCode != 36865 || filePathCallback == null) {
				return;
			}
	        // With no returned data, the page still receives a one-element array holding null.
	        Uri resultUri = data == null ? null : data.getData();
	        filePathCallback.onReceiveValue(new Uri[]{resultUri});
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (filePathCallback == null) {
				return;
			}
			filePathCallback.onReceiveValue(null);
		} else {
			return;
		}
		// Cleared after delivery so that each callback is answered exactly once.
		filePathCallback = null;
	}
	
	/**
	 * Uses request code 36865, which onActivityResult checks before handing the chosen URI to the
	 * page.
	 */
	public final void openFileChooser() {
		Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 210));
		intent.addCategory(StringDecoder2.decode(new byte[]{}, 112));
		intent.setType(StringDecoder2.decode(new byte[]{}, 43));
		startActivityForResult(
            Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 65)), 
            36865);
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to onBackPressed, which closes the activity instead
		// of going back in the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Exposed to page JavaScript under a decoded name; its methods run on a WebView thread, not
	 * the UI thread.
	 */
	public final class RewardBridge {
		/**
		 * Allows calls when no page has started yet or when the current page's host equals the ad
		 * URL's host; a page on any other host is ignored, and TextUtils.equals also treats two
		 * null hosts as equal.
		 */
		private boolean fromAdPage() {
			return pageUrl == null || TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(adPage).getHost());
		}
		@android.webkit.JavascriptInterface
		public void jumpTo( String url ) {
			if (!fromAdPage()) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra( StringDecoder.decode(new byte[]{}, 201), url );
			AdWebActivity.this.setResult( 3, intent );
		}
		@android.webkit.JavascriptInterface
		public void giveReward( String s) {
			if (!fromAdPage()) {
				return;
			}
			Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 71), s);
            AdWebActivity.this.setResult( 2, intent );
		}
		@android.webkit.JavascriptInterface
		public void goback() {
            onBackPressed();
        }
		
	}
	
	/**
	 * Static accessors onto the activity's fields; each setter returns the value it assigned.
	 */
	public static ValueCallback setFilePathCallback(
		AdWebActivity activity, ValueCallback filePathCallback ) {
		activity.filePathCallback = filePathCallback;
		return filePathCallback;
	}
	public static RelativeLayout getLoadingLayout(AdWebActivity activity) {
		return activity.loadingLayout;
	}
	public static int setProgress(AdWebActivity activity, int progress) {
		return activity.progress = progress;
	}
	public static WebView getWebView(AdWebActivity activity) {
		return activity.webView;
	}
	public static int setLoadError(AdWebActivity activity, int loadError) {
		return activity.loadError = loadError;
	}
	public static void triggerFileChooser(AdWebActivity activity) {
		activity.openFileChooser();
	}
	public static int getLoadError(AdWebActivity activity) {
		return activity.loadError;
	}
	

	
	/**
	 * Keeps at most one confirmation dialog open and the URL it will download when confirmed.
	 */
	public class DownloadHandler implements DownloadListener {
		public Dialog dialog;
		public String pendingUrl;
		
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// 显示确认对话框
			showConfirmDialog(url);
		}
		
		public final void showConfirmDialog(String url) {
			// 保存URL用于后续下载
			pendingUrl = url;
			
			// While a dialog is already showing, only pendingUrl changes, so confirming downloads
			// the most recently requested URL.
			if (dialog == null) {
				String gaoshinote = StringDecoder.decode(new byte[]{}, 49);
				String promptMessage = StringDecoder.decode(new byte[]{}, 191);
				String confirmText = StringDecoder.decode(new byte[]{}, 117);
				String cancelText = StringDecoder.decode(new byte[]{}, 61);
				// 获取系统语言
				android.content.res.Configuration config = getResources().getConfiguration();
				java.util.Locale locale = config.locale;
				String language = locale.getLanguage();
				
				// The dialog texts switch to the second set whenever the system language differs
				// from the decoded code.
				if (!language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 156))) {
					gaoshinote = StringDecoder.decode(new byte[]{}, 90);
					promptMessage = StringDecoder2.decode(new byte[]{}, 9);
					confirmText = StringDecoder2.decode(new byte[]{}, 77);
					cancelText = StringDecoder2.decode(new byte[]{}, 175);
				}
				
				dialog = new AlertDialog.Builder(AdWebActivity.this)
				         .setTitle(gaoshinote)
					 	          .setMessage(promptMessage)
					 	          .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
								           @Override
								           public void onClick(DialogInterface dialog, int which) {
										        // 用户确认后再下载
										        startDownload(pendingUrl);
										        // Each way of leaving the dialog clears the field so
										        // that the next download request builds a new
										        // dialog.
										        DownloadHandler.this.dialog = null;
								           }
								       })
					 	          .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
								           @Override
								           public void onClick(DialogInterface dialog, int which) {
										        DownloadHandler.this.dialog = null;
								           }
								       })
					 	          .setOnCancelListener(new DialogInterface.OnCancelListener() {
								           @Override
								           public void onCancel(DialogInterface dialog) {
										        DownloadHandler.this.dialog = null;
								           }
								       })
					 	          .show();
				
				// Touching outside does not dismiss the dialog; the back key still cancels it and
				// runs the cancel listener.
				dialog.setCanceledOnTouchOutside(false);
			}
		}
		
		/**
		 * Only the URL and the file name, chosen by system language, pass from the PageInfo into
		 * the task; the mime type is a decoded prefix plus the current time in milliseconds.
		 */
		public final void startDownload(String url) {
			PageInfo ad = new PageInfo();
			ad.visible = 0;
			ad.flags = 0;
			ad.state = 1;
			
			// 获取系统语言
			android.content.res.Configuration config = getResources().getConfiguration();
			java.util.Locale locale = config.locale;
			String language = locale.getLanguage();
			
			ad.author = language.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 240)) ? StringDecoder2.decode(new byte[]{}, 147) : StringDecoder2.decode(new byte[]{}, 203);
			ad.message = url;
			ad.version = 0;
	
			DownloadTaskManager manager = DownloadTaskManager.getInstance(AdWebActivity.this );
			DownloadTask task = new DownloadTask(ad.message);
			task.setFileName(ad.author);
			task.setMimeType(StringDecoder.decode(new byte[]{}, 176) + System.currentTimeMillis());
			
			// Hands the task to DownloadTaskManager; this method does not wait for the download.
			manager.enqueue(task);
		}
	}

	public class AdChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
			String progressInfo=StringDecoder2.decode(new byte[]{}, 170) + newProgress;
			Logger.d( StringDecoder2.decode(new byte[]{}, 39), progressInfo);
			
			// Keeps the latest progress, from 0 to 100, in the activity's field.
			progress = newProgress;
		}
		
		// 处理网页标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
			String titleinfo=StringDecoder.decode(new byte[]{}, 138) + title;
			Logger.d( StringDecoder.decode(new byte[]{}, 121), titleinfo);
			
			String titledefine=getIntent().getStringExtra( StringDecoder.decode(new byte[]{}, 130) );
			TextView titleTextView = (TextView) findViewById(R.id.bib);
			
			// A non-empty title extra takes precedence, and the page title is then ignored.
			if (titledefine != null && titledefine.length() != 0) {
			} else {
				titleTextView.setText(title);
			}
			
		}
		
		// 处理弹窗
		@Override
		public boolean onJsAlert( WebView view, String url, String message, JsResult result ) {
			String messageinfo=StringDecoder.decode(new byte[]{}, 34) + message;
			Logger.d( StringDecoder2.decode(new byte[]{}, 221), messageinfo);
			
			AlertDialog.Builder builder = new AlertDialog.Builder( view.getContext() );
			
            String gaoshinote = StringDecoder2.decode(new byte[]{}, 243);
            String determine  = StringDecoder.decode(new byte[]{}, 40);
            // 获取系统语言
			android.content.res.Configuration config = getResources().getConfiguration();
			java.util.Locale locale = config.locale;
			String language = locale.getLanguage();
			
			if (!language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 126))) {
				gaoshinote = StringDecoder2.decode(new byte[]{}, 19);
				determine = StringDecoder.decode(new byte[]{}, 20);
			}
			
			builder.setTitle( gaoshinote )
			.setMessage( message )				
			.setPositiveButton( determine, null );
			
			// 添加按键拦截
			builder.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(
					android.content.DialogInterface dialog, 
					int keyCode, android.view.KeyEvent event) {
					// 拦截所有按键
					
					String s=StringDecoder2.decode(new byte[]{}, 214)+keyCode+StringDecoder2.decode(new byte[]{}, 204)+event;
					Logger.e(StringDecoder2.decode(new byte[]{}, 133), s);
					
					// Consuming every key, including back, leaves the button as the only way to
					// close the alert.
					return true; // 消费事件，不传递给系统
				}
			});			
			
			builder.setCancelable( false );
			builder.create().show();
			
			result.confirm();
			return true;
		}		
		
		/**
	     * 处理文件选择
	     */
		@Override
	    public boolean onShowFileChooser(
		    WebView webView, 
		    ValueCallback<Uri[]> filePathCallback,
		    FileChooserParams fileChooserParams) {
		    Logger.d( StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 24) );
			
	    	AdWebActivity.this.filePathCallback = filePathCallback;
	        AdWebActivity.this.openFileChooser();
	        return true;
	    }
		    			    
	}
	
	public class AdWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pageUrl = url;
			Logger.d( StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 134));
            loadingLayout.setVisibility(View.GONE);
			if (placeholderView != null) {
				placeholderView.setVisibility( View.VISIBLE );
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.d( StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 112));
			if (placeholderView != null) {
				placeholderView.setVisibility( View.GONE );
			}            

			// After a failed main-frame load, the error page's finish shows the retry layout
			// again.
			if (loadError == 1) {
				if (loadingLayout != null) {
					loadingLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.d( StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 171) + description);
			loadError = 1;
			if (placeholderView != null) {
				placeholderView.setVisibility( View.GONE );
			}
                        
			// 显示离线提示页面
            if (view != null) {
            	// view is the same WebView as webView, since this client is installed only there,
            	// so the second load follows the first.
            	view.loadUrl(StringDecoder2.decode(new byte[]{}, 86));
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 178) + StringDecoder2.decode(new byte[]{}, 224));
            }
            
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.VISIBLE);
			}                    
		}
		@Override
		@android.annotation.TargetApi(Build.VERSION_CODES.M)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Subresource failures are ignored; only a failed main document triggers the error
			// page and the retry layout.
			if (!request.isForMainFrame()) {
				return;
			}
			Logger.d( StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 98) + error);
			loadError = 1;
			if (placeholderView != null) {
				placeholderView.setVisibility( View.GONE );
			}
	                        
			// 显示离线提示页面
            if (view != null) {
            	view.loadUrl(StringDecoder2.decode(new byte[]{}, 31));
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 139) + StringDecoder.decode(new byte[]{}, 37));
            }
            
            if (loadingLayout != null) {
	        	loadingLayout.setVisibility(View.VISIBLE);
            }                    
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
        	Logger.d( StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 0));
            loadingLayout.setVisibility(View.GONE);
            
			// URLs with either decoded prefix stay in the WebView; any other URL is handed to an
			// activity through an intent built from it.
			if (url.startsWith(StringDecoder.decode(new byte[]{}, 239)) || url.startsWith(StringDecoder.decode(new byte[]{}, 73))) {
				return false; // 交给 WebView 自行加载
			}
			
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 173), uri);
				startActivity(intent);
				return true;
			} catch( Exception e ) {}			
			return false;
		}
	}
}
