/*
 * Shows a dialog with a price and a scrolling message, choosing one of three layouts by looking up
 * layout resources by name when the dialog is constructed. The constructor hands off to
 * setupLayout, which reads an integer mode from ConfigReader and then runs inflateCustomLayout,
 * setupAdaptiveLayout or setupDefaultLayout. Each of these fills the public view fields and wires
 * click handlers that read leftListener and rightListener only when clicked, so setLeftListener
 * and setRightListener can be called after construction. In the custom layout the two buttons only
 * pick an option, and a separate confirm button dispatches to the chosen listener. setTitle and
 * setProgress only take effect in the default layout, which is the only one that assigns
 * titleText, progressText and hintIcon.
 */
package app.dialog.service;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.zjgwjh.vivo.R;

import java.text.DecimalFormat;

import app.ui.util.DensityUtils2;
import ad.report.ConfigReader;
import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Its views are bound by resource names resolved through getIdentifier at runtime, and
 * getIdentifier returns 0 for a missing name, so each layout method depends on those names
 * existing in the app package.
 */
public class CustomerServiceDialog extends Dialog {

    /**
     * Assigned by whichever layout method runs. In the custom layout it selects the first option;
     * in the other two layouts it calls leftListener directly.
     */
    public View leftButton;
    public View rightButton;
    public TextView messageText;

    /**
     * Set only by the adaptive and custom layouts. The default layout binds its close button to a
     * local variable instead.
     */
    public ImageView closeButton;

    /**
     * Only setupAdaptiveLayout assigns this, and it sizes the view from the screen dimensions.
     */
    public ImageView illustration;
    /**
     * Only the custom layout has this button; it dispatches to leftListener or rightListener
     * according to leftSelected.
     */
    public ImageView confirmButton;
    /**
     * The container that every orientation branch resizes; the other views are positioned relative
     * to its id.
     */
    public LinearLayout contentLayout;
    public TextView priceText;


    /**
     * Only setupDefaultLayout assigns progressText and hintIcon, so setProgress does nothing after
     * the other two layouts.
     */
    public TextView progressText;
    /**
     * Resolved in setupAdaptiveLayout. The view with this id is stored in bottomRow, not topRow,
     * and the mode branches there place the rows relative to these ids.
     */
    public int topRowId;
    public int secondLayoutId;
    public ImageView hintIcon;

    // 显示控制
    public LinearLayout topRow;
    /**
     * The layout methods read mode after setupLayout stores it. Only 0 and 1 change the row order
     * or the default selection; any other value leaves the inflated layout as it is.
     */
    public LinearLayout bottomRow;
    public int mode;
    /**
     * Field initializers run before the constructor body, so both listeners are already null and
     * leftSelected is already true when setupLayout runs.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    /**
     * In the custom layout, confirm calls leftListener when this is true and rightListener
     * otherwise. It stays true if mode is neither 0 nor 1.
     */
    public boolean leftSelected = true;  // 默认选中左侧

    // 标题
    public TextView titleText;

    /**
     * Calls title.length() before anything else, so a null title throws. An empty title, or a
     * layout without titleText, leaves the dialog unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleText != null) {  // 确保 titleText 已初始化
            titleText.setText(title);  // 设置标题
        }
    }

    /**
     * Takes a fraction and truncates it to a whole percent: 0.456 gives (int)45.6 = 45, placed
     * between the two decoded strings. Zero or negative values leave the progress views untouched.
     */
    public void setProgress(float progress) {
        if (progress > 0 && progressText != null && hintIcon != null) {  // 只有默认布局有进度视图
            progressText.setText(StringDecoder.decode(new byte[]{},251) + (int)(progress * 100) + StringDecoder.decode(new byte[]{},167));
            progressText.setVisibility(View.VISIBLE);
            hintIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the whole view tree in the constructor, so every view field is ready before show().
     */
    public CustomerServiceDialog(Context context, int price, String message) {
        super(context);
        setupLayout(context, price, message);  // 单一入口

    }


    /**
     * A null listener hides the button (GONE) and a non-null one shows it. The click handlers read
     * the field only when clicked, so replacing the listener later works without rewiring. Throws
     * if the current layout has no left button.
     */
    public void setLeftListener(View.OnClickListener listener) {
        // 设置按钮的可见性
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visibility);  // 设置左按钮的可见性
        leftListener = listener;  // 保存监听器
    }

    /**
     * Same contract as setLeftListener. In the custom layout, hiding this button also removes the
     * only way to select the second option.
     */
    public void setRightListener(View.OnClickListener listener) {
        // 设置按钮的可见性
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        rightButton.setVisibility(visibility);  // 设置右按钮的可见性

        rightListener = listener;  // 保存监听器
    }

    // 初始化方法，确定最适合的布局 ID
    public void setupLayout(Context context,int price, String message) {
        // Looks up two layouts by name. getIdentifier returns 0 when a name is missing, which is
        // what the > 0 checks below rely on.
        Resources appr1 = getContext().getResources();
        String pkgName1 = getContext().getPackageName();
        int layoutId1 = appr1.getIdentifier(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 42), pkgName1);
        Resources appr2 = getContext().getResources();
        String pkgName2 = getContext().getPackageName();
        int layoutId2 = appr2.getIdentifier(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 60), pkgName2);

        // The final argument is the default, so mode is 0 when the config has no value. It must be
        // set before the layout methods run, because they branch on it.
        this.mode = ConfigReader.getConfigInt(StringDecoder.decode(new byte[]{},1), StringDecoder2.decode(new byte[]{}, 235), 0);
        Logger.debug(StringDecoder.decode(new byte[]{},249), StringDecoder2.decode(new byte[]{},68) + mode +
                StringDecoder.decode(new byte[]{},212)+ price + StringDecoder2.decode(new byte[]{},193) +layoutId1 + StringDecoder2.decode(new byte[]{},23) + layoutId2);

        // Priority order: the second layout if present, otherwise the first, otherwise the default
        // layout, whose name is looked up inside setupDefaultLayout.
        if (layoutId2 > 0) {
            inflateCustomLayout(context, price, message,layoutId2);
        } else if (layoutId1 > 0) {
            setupAdaptiveLayout(context, price, message,layoutId1);
        } else {
            setupDefaultLayout(context, price, message);
        }
    }

    /**
     * Inflates into a RelativeLayout, so the inflated root must be a RelativeLayout or the cast
     * fails. Everything is configured on the detached tree, and setContentView runs at the end.
     */
    public final void setupAdaptiveLayout(Context context, int price, String message,int layoutId) {
        // 使用 LayoutInflater 加载选中的布局
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        Resources appr4 = getContext().getResources();
        String pkgName4 = getContext().getPackageName();
        // This id also serves as the anchor for the ABOVE rules placed on the illustration further
        // down.
        int bottomLayoutId = appr4.getIdentifier(StringDecoder2.decode(new byte[]{},182), StringDecoder2.decode(new byte[]{},15), pkgName4);
        Resources appr5 = getContext().getResources();
        String pkgName5 = getContext().getPackageName();
        // Besides locating the illustration, this id anchors the close button's RIGHT_OF rule in
        // landscape.
        int hintIconId = appr5.getIdentifier(StringDecoder2.decode(new byte[]{},63), StringDecoder.decode(new byte[]{},76), pkgName5);

        // 查找并初始化字段
        contentLayout = layout.findViewById(bottomLayoutId);
        illustration = layout.findViewById(hintIconId);
        messageText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},217), StringDecoder2.decode(new byte[]{},20), getContext().getPackageName()));
        priceText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},62), StringDecoder2.decode(new byte[]{},85), getContext().getPackageName()));

        leftButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},230), StringDecoder2.decode(new byte[]{},169), getContext().getPackageName()));
        rightButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},138), StringDecoder2.decode(new byte[]{},253), getContext().getPackageName()));
        closeButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},54), StringDecoder.decode(new byte[]{},163), getContext().getPackageName()));

        topRowId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},200), StringDecoder.decode(new byte[]{},35), getContext().getPackageName());
        secondLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},109), StringDecoder2.decode(new byte[]{},138), getContext().getPackageName());

        // The names are crossed: bottomRow comes from topRowId and topRow from secondLayoutId. The
        // BELOW rules below refer to these same ids.
        bottomRow = layout.findViewById(topRowId);
        topRow = layout.findViewById(secondLayoutId);
        // Mode 0 stacks topRow under the bottomRow view; mode 1 stacks bottomRow under topRow.
        // Each branch replaces that row's whole LayoutParams, so any rules from the XML for that
        // row are dropped.
        if(mode==0){
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(RelativeLayout.BELOW, topRowId);
            bottomParams.topMargin = DensityUtils2.dpToPx(context, 10);  // 设置间距
            topRow.setLayoutParams(bottomParams);
        }else if(mode==1){
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(RelativeLayout.BELOW, secondLayoutId);
            bottomParams.topMargin = DensityUtils2.dpToPx(context, 10);  // 设置间距
            bottomRow.setLayoutParams(bottomParams);
        }

        // 设置价格文本
        if (price > 0) {
            // Price is in cents: 1999 becomes 19.99 before it is passed to the DecimalFormat
            // pattern, and a decoded suffix is appended. A price of 0 or less leaves the inflated
            // text unchanged.
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{},57));
            if (priceText != null) {
                String formattedPrice =  df.format(price / 100.0)+ StringDecoder.decode(new byte[]{},11);  // 转换为元
                priceText.setText(formattedPrice);
            }
        }

        // Calls message.length(), so a null message throws here. Requesting focus is what lets the
        // TextView run its marquee; setMarqueeRepeatLimit(-1) repeats the scroll indefinitely.
        if (message.length() > 0 && messageText != null) {
            // 设置消息文本的样式和内容
            messageText.setText(message);
            // The click handler requests focus again so that a tap brings the scroll back after
            // focus has moved to another view.
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            messageText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                }
            });
        }

        // 设置关闭按钮监听器
        closeButton.setOnClickListener(new View.OnClickListener() {
            // dismiss() closes the dialog without calling either listener.
            public void onClick(View view) {
                dismiss();
            }
        });


        // 设置左按钮监听器
        leftButton.setOnClickListener(new View.OnClickListener() {
            // The listener field is read at click time, so a listener set later through
            // setLeftListener is the one that runs.
            public void onClick(View view) {
                if (leftListener != null) {
                    leftListener.onClick(view);  // 调用外部传入的监听器
                }
            }
        });

        // 设置右按钮监听器
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick(view);  // 调用外部传入的监听器
                }
            }
        });


        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the current display size, so width and height swap with orientation. Width greater
        // than height is treated as landscape.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度
        int screenHeight = dm.heightPixels; // 屏幕高度

        // 动态计算插画和按钮大小

        int bottomLayoutHeight = DensityUtils2.dpToPx(getContext(), 60); // 按钮高度
        // 350dp is the upper bound for the illustration height, and bottomLayoutHeight (60dp) is
        // subtracted from it below.
        int orginBgHeight = DensityUtils2.dpToPx(getContext(), 350);
        Logger.debug(StringDecoder.decode(new byte[]{},171), StringDecoder2.decode(new byte[]{},0) + orginBgHeight + StringDecoder2.decode(new byte[]{}, 88) + screenWidth + StringDecoder.decode(new byte[]{},76) + screenHeight);

        // 根据屏幕方向进行操作
        if (screenWidth > screenHeight) {
            // 横屏：取原始背景高度与屏幕高度中的较小者
            int illustrationHeight = screenHeight;
            // Takes the smaller of the screen height and 350dp. For example, at 2 px per dp on a
            // 600px-tall screen: 350dp is 700px, so illustrationHeight is 600. contentWidth is 600
            // − 120 = 480, and the content is 480 wide by 480 − 20 = 460 tall.
            if (orginBgHeight <= illustrationHeight) {
                illustrationHeight = orginBgHeight;
            }
            int contentWidth = illustrationHeight - bottomLayoutHeight;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, contentWidth-DensityUtils2.dpToPx(getContext(),10));
            // The negative bottom margin equal to the 60dp row height pulls the content down
            // within the centered area.
            params.bottomMargin = -bottomLayoutHeight; // 设置插画与按钮间的距离
            params.addRule(RelativeLayout.CENTER_IN_PARENT); // 居中
            contentLayout.setLayoutParams(params);

            Logger.debug(StringDecoder2.decode(new byte[]{},153), StringDecoder2.decode(new byte[]{},235) + illustrationHeight);
            Logger.debug(StringDecoder.decode(new byte[]{},170), StringDecoder2.decode(new byte[]{},248) + bottomLayoutHeight);

            int bottomMargin = DensityUtils2.dpToPx(getContext(),70);
            // 设置插图的布局参数
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(illustrationHeight - bottomMargin*2, bottomLayoutHeight);
            // Width is illustrationHeight minus 70dp on each side; at 2 px per dp that is 600 −
            // 280 = 320px. The −34dp bottom margin makes it overlap the top of the content.
            buttonParams.bottomMargin = DensityUtils2.dpToPx(getContext(),-34);
            buttonParams.topMargin = DensityUtils2.dpToPx(getContext(),10);
            buttonParams.addRule(RelativeLayout.ABOVE, bottomLayoutId); // 放在内容布局上方
            buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 水平居中
            illustration.setLayoutParams(buttonParams);

            // 设置关闭按钮的尺寸和位置
            int closeButtonSize = DensityUtils2.dpToPx(getContext(), 40); // 设置关闭按钮尺寸
            // Only landscape resizes the close button. In portrait it keeps the size and position
            // from the XML.
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
            closeButtonParams.addRule(RelativeLayout.RIGHT_OF, hintIconId); // 放置在插图的右侧
            closeButtonParams.leftMargin = DensityUtils2.dpToPx(getContext(),10);
            closeButtonParams.topMargin = DensityUtils2.dpToPx(getContext(),18);
            closeButton.setLayoutParams(closeButtonParams);


        } else {
            // 竖屏

            int contentMargin = DensityUtils2.dpToPx(getContext(),30);
            // In portrait the content keeps a fixed 350dp height and fills the width less 30dp on
            // each side, whatever the screen height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, orginBgHeight);
            params.rightMargin = contentMargin;
            params.leftMargin = contentMargin;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);

            int bottomMargin = DensityUtils2.dpToPx(getContext(),70);
            // 设置插图的布局参数
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomLayoutHeight);
            // The illustration row spans the width less 70dp on each side. The −22dp bottom margin
            // overlaps the content less than the −34dp used in landscape.
            buttonParams.rightMargin = bottomMargin;
            buttonParams.leftMargin = bottomMargin;
            buttonParams.bottomMargin = DensityUtils2.dpToPx(getContext(),-22);
            buttonParams.addRule(RelativeLayout.ABOVE, bottomLayoutId); // 放在内容布局上方
            buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 水平居中
            illustration.setLayoutParams(buttonParams);
        }
        // 设置布局
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏

        // requestWindowFeature on the line above must come before this call, because Android
        // refuses window features once content has been added.
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // 全屏显示
            window.getDecorView().setPadding(0, 0, 0, 0);
            // A transparent background, zero decor padding and a MATCH_PARENT window let the
            // layout fill the screen without the default dialog frame. With no dim behind it, the
            // screen underneath stays fully visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            window.setDimAmount(0.0f);//外部背景透明度0~1
        }
    }

    public final void setupDefaultLayout(Context context,int price,String message) {
        // 配置窗口
        final String pkgName = context.getPackageName();
        // Sizes the window to wrap its content and centers it, unlike the full-screen windows of
        // the other two layouts.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        // 设置布局
        int layoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},66), StringDecoder.decode(new byte[]{},81), pkgName);
        // The text of R.id.txt_kfdh is set from a decoded string, not from the price or message
        // arguments.
        ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView text = content.findViewById(R.id.txt_kfdh);
        text.setText(StringDecoder2.decode(new byte[]{},217));
        setContentView(content);

        // 设置背景
        int backgroundId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},62), StringDecoder.decode(new byte[]{},121), pkgName);
        // Dialog.findViewById searches the installed content, so every lookup below depends on
        // setContentView having run first.
        getWindow().setBackgroundDrawableResource(backgroundId);

        // 价格设置
        if (price > 0) {
            // Same cents conversion as the other layouts, with its own pattern and suffix. A
            // missing price view is skipped quietly.
            DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{},240));
            TextView priceTextView = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},181), StringDecoder2.decode(new byte[]{},71), pkgName));
            if (priceTextView != null) {
                priceTextView.setText(df.format(price / 100.0) + StringDecoder2.decode(new byte[]{},148));
            }
        }

        // 消息文本设置
        if (message.length() > 0) {
            // Calls message.length() without a null check. This layout's message gets the marquee
            // setup but no click handler to bring the focus back.
            TextView messageTextView = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},225), StringDecoder.decode(new byte[]{},79), pkgName));
            if (messageTextView != null) {
                messageTextView.setHorizontallyScrolling(true);
                messageTextView.setMarqueeRepeatLimit(-1);
                messageTextView.setClickable(true);
                messageTextView.setFocusableInTouchMode(true);
                messageTextView.requestFocus();
                messageTextView.setText(message);
            }
        }

        // 进度文本
        progressText = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},177), StringDecoder.decode(new byte[]{},235), pkgName));

        // These two fields are what setProgress checks; after the other layouts they stay null.
        hintIcon = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},80), StringDecoder.decode(new byte[]{},199), pkgName));
        // 设置关闭按钮监听器
        ImageView closeButton1 = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},40), StringDecoder.decode(new byte[]{},101), pkgName));
        // The close button is optional here, and when it is missing the dialog offers no close
        // control of its own.
        if (closeButton1 != null) {
            closeButton1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // 左按钮处理
        leftButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},83), StringDecoder.decode(new byte[]{},63), pkgName));
        // The button is looked up and wired, then hidden until setLeftListener passes a non-null
        // listener. The setVisibility call assumes the view exists.
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (leftListener != null) {
                        leftListener.onClick(view);
                    }
                }
            });
        }
        leftButton.setVisibility(View.GONE);

        // 右按钮处理
        rightButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},229), StringDecoder.decode(new byte[]{},33), pkgName));
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (rightListener != null) {
                        rightListener.onClick(view);
                    }
                }
            });
        }
        // Both buttons start hidden. The lookup just after this assigns titleText, which setTitle
        // needs.
        rightButton.setVisibility(View.GONE);

        // 初始化标题文本
        titleText = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},194), StringDecoder2.decode(new byte[]{},117), pkgName));
    }

    /**
     * Builds a two-option selector: the left and right buttons only move the highlight between
     * optionTop and optionBottom, and the confirm button calls the listener for the current
     * choice.
     */
    public final void inflateCustomLayout(Context context,int price, String message,int layoutId) {
        // 使用 LayoutInflater 加载选中的布局
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        // This id identifies contentLayout, which the landscape branch resizes.
        Resources appr4 = getContext().getResources();
        String pkgName4 = getContext().getPackageName();
        int bottomLayoutId = appr4.getIdentifier(StringDecoder.decode(new byte[]{},47), StringDecoder2.decode(new byte[]{},70), pkgName4);

        // 查找并初始化字段
        contentLayout = layout.findViewById(bottomLayoutId);
        messageText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},170), StringDecoder2.decode(new byte[]{},3), getContext().getPackageName()));
        priceText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},182), StringDecoder2.decode(new byte[]{},33), getContext().getPackageName()));
        leftButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},53), StringDecoder.decode(new byte[]{},101), getContext().getPackageName()));
        rightButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},77), StringDecoder2.decode(new byte[]{},196), getContext().getPackageName()));
        closeButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},68), StringDecoder.decode(new byte[]{},117), getContext().getPackageName()));
        confirmButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},145), StringDecoder.decode(new byte[]{},221), getContext().getPackageName()));

        // Two background resources that mark the selected and the unselected option. Every
        // selection change swaps them between the two option rows.
        int selectedId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},49), StringDecoder2.decode(new byte[]{},119), getContext().getPackageName());
        int unSelectedId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},250), StringDecoder2.decode(new byte[]{},51), getContext().getPackageName());


        // 查找布局中的组件
        int layout1Id = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},41), StringDecoder2.decode(new byte[]{},55), getContext().getPackageName());
        // optionTop and optionBottom are captured by the click handlers below, so they are looked
        // up once and reused for every selection change.
        int layout2Id = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},182), StringDecoder.decode(new byte[]{},187), getContext().getPackageName());
        LinearLayout optionTop = layout.findViewById(layout1Id);
        LinearLayout optionBottom = layout.findViewById(layout2Id);
        // 根据 mode 设置默认选中按钮
        if (mode == 0) { // 默认选中第一个按钮
            // Mode 1 selects the second option by default. For any other mode, neither row gets a
            // background from here and leftSelected stays true.
            leftSelected = true;
            optionTop.setBackgroundResource(selectedId); // 设置第一个按钮为选中状态
            optionBottom.setBackgroundResource(unSelectedId); // 设置第二个按钮为未选中状态

        } else if (mode == 1) { // 默认选中第二个按钮
            leftSelected = false;
            optionBottom.setBackgroundResource(selectedId); // 设置第二个按钮为选中状态
            optionTop.setBackgroundResource(unSelectedId); // 设置第一个按钮为未选中状态
        }

        // 设置价格文本
        if (price > 0) {
            // Converts cents to yuan as in the other layouts (250 becomes 2.5 before formatting),
            // but here the decoded string is a prefix rather than a suffix.
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{},134));
            if (priceText != null) {
                String formattedPrice = df.format(price / 100.0);  // 转换为元
                priceText.setText(StringDecoder.decode(new byte[]{},108) + formattedPrice);
            }
        }

        // TextUtils.isEmpty treats null as empty, so unlike the other two layouts a null message
        // is skipped instead of throwing.
        if (!TextUtils.isEmpty(message) && messageText != null) {
            // 设置消息文本的样式和内容
            messageText.setText(message);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            messageText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                }
            });
        }

        // 设置关闭按钮监听器
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Closing does not call either listener, whatever is selected.
            public void onClick(View view) {
                dismiss();
            }
        });

        // 设置按钮监听器
        leftButton.setOnClickListener(new View.OnClickListener() {
            // Only updates leftSelected and the two backgrounds; leftListener runs later, when
            // confirm is pressed.
            public void onClick(View view) {
                leftSelected = true;  // 选中左侧
                optionTop.setBackgroundResource(selectedId); // 设置第一个按钮为选中状态
                optionBottom.setBackgroundResource(unSelectedId); // 设置第二个按钮为未选中状态
            }
        });



        // Mirror of the left handler: selects the second option without calling rightListener.
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                leftSelected = false;  // 选中右侧
                optionBottom.setBackgroundResource(selectedId); // 设置第二个按钮为选中状态
                optionTop.setBackgroundResource(unSelectedId); // 设置第一个按钮为未选中状态
            }
        });

        // 确认按钮：按当前选择调用对应的外部监听器
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // Logs the current choice, then calls the matching listener. If that listener is null
            // the click does nothing; it does not fall back to the other listener.
            public void onClick(View view) {
                String debug = StringDecoder.decode(new byte[]{},190)+leftSelected;
                Logger.info(StringDecoder.decode(new byte[]{},61),debug);

                if(leftSelected){
                    if (leftListener != null) {
                        leftListener.onClick(view);
                    } else {
                        return;
                    }
                }else{
                    if (rightListener != null) {
                        rightListener.onClick(view);
                    } else {
                        return;
                    }
                }
            }
        });


        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Orientation is decided from the display size at construction time, in the same way as
        // the adaptive layout.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度
        int screenHeight = dm.heightPixels; // 屏幕高度

        // 动态计算插画和按钮大小

        int bottomLayoutHeight = DensityUtils2.dpToPx(getContext(), 60); // 按钮高度
        // These values are only logged in this method; the landscape branch computes its own
        // sizes.
        int orginBgHeight = DensityUtils2.dpToPx(getContext(), 350);
        Logger.info(StringDecoder2.decode(new byte[]{},175), StringDecoder.decode(new byte[]{},56) + orginBgHeight + StringDecoder2.decode(new byte[]{}, 225) + screenHeight + StringDecoder2.decode(new byte[]{}, 178) + screenWidth + StringDecoder2.decode(new byte[]{},110) + bottomLayoutHeight);

        // 根据屏幕方向进行操作
        if (screenWidth > screenHeight) {
            // 横屏
            TextView tv_time = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},137), StringDecoder.decode(new byte[]{},87), getContext().getPackageName()));
            // Both text views must exist for the font shrink to apply. setTextSize(float) uses
            // scaled pixels, so the size is 12sp.
            TextView tv_price = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},239), StringDecoder2.decode(new byte[]{},193), getContext().getPackageName()));


            if(tv_time != null && tv_price != null){
                tv_time.setTextSize(12);
                tv_price.setTextSize(12);
                Logger.info(StringDecoder.decode(new byte[]{},44),StringDecoder.decode(new byte[]{},112));
            }

            // For example, at 3 px per dp on a 1080px-tall screen: 70% is 756, and 280dp is 840,
            // so adjustedWidth is 840. The content itself is set to 320dp, 960px, wide.
            int scaledWidth = (int)(screenHeight * 0.7);
            int defWidth = DensityUtils2.dpToPx(getContext(), 280);
            // 取屏幕高度的 70% 与默认宽度中的较大者
            int adjustedWidth = scaledWidth < defWidth ? defWidth : scaledWidth;

            // The content width in landscape is a fixed 320dp with height wrapping its content,
            // centered in the parent. In portrait, contentLayout keeps its XML parameters.
            int iWidth1 = 320;
            int pxWidth = DensityUtils2.dpToPx(getContext(), iWidth1);

            Logger.info(StringDecoder.decode(new byte[]{},205), StringDecoder.decode(new byte[]{},138)+pxWidth+StringDecoder.decode(new byte[]{},1)+adjustedWidth);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
        }


        // 设置布局
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏

        // requestWindowFeature has to precede this call, just as in the adaptive layout.
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {

            // 全屏并使背景变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Unlike the adaptive layout, this window hides the status bar and dims what lies
            // behind it at half strength.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // The dim amount only has an effect because FLAG_DIM_BEHIND was added above; the
            // adaptive layout clears that flag and sets 0.
            window.setDimAmount(0.5f);//外部背景透明度0~1
        }
    }

}
