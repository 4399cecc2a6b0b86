/*
 * Shows a dialog, sized to a fraction of the screen width, in which the user types a code and
 * confirms it. onCreate inflates the layout and wires the close and confirm image views to this
 * listener before widening the window. initViews must therefore run before the click handler can
 * read the input. A non-empty code is passed to the callback registered through setCallback, an
 * empty one shows a short toast, and the close view dismisses the dialog.
 */
package app.launch;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yh.zjgwjh.vivo.R;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CdKeyRedeemDialog extends Dialog implements View.OnClickListener {

    public LayoutInflater inflater;
    public ImageView closeButton;
    public EditText codeInput;
    public ImageView confirmButton;

    public interface CdKeyCallback{
        public void startUseCDKey(String code);
    }

    /**
     * May be null; a confirmed code is then dropped without feedback.
     */
    public CdKeyCallback callback;

    @Override
    public void onClick(View v) {
        // Every click fades the clicked view in from fully transparent over 300 ms before its id
        // is checked.
        ObjectAnimator anim_1 = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
        anim_1.setDuration(300);
        anim_1.start();

        if(v.getId() == R.id.h3x){
            String code = codeInput.getText().toString();
            // Whitespace counts as content, so a code of only spaces still reaches the callback.
            if(!TextUtils.isEmpty(code)){
                if(callback != null){
                    callback.startUseCDKey(code);
                }
            }else{
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 3), Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.obz){
            dismiss();
        }

    }

    /**
     * 构造方法；
     *
     * @param context
     * @param themeResId 样式；
     */
    public CdKeyRedeemDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        applyWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void setCallback(CdKeyCallback callback){
        this.callback = callback;
    }

    public void applyWidthRatio(float ratio) {
        final Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 按屏幕宽度比例设置对话框宽度；
        final double width = getContext().getResources().getDisplayMetrics().widthPixels;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The cast truncates toward zero: a ratio of 0.9 on a 1080-pixel-wide screen gives 972
        // pixels, while the height wraps the content.
        windowParams.width = (int) (width * ratio);
        window.setAttributes(windowParams);
    }

    /**
     * 初始化UI相关组件；
     */
    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        // 加载对话框布局
        inflater = (LayoutInflater) context.getSystemService(StringDecoder2.decode(new byte[]{}, 132));
        // Inflated with no parent, so the root view's layout parameters from the layout file are
        // not applied until setContentView attaches it.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.bax, null);

        closeButton = rootView.findViewById(R.id.obz);
        codeInput = rootView.findViewById(R.id.fms);
        confirmButton = rootView.findViewById(R.id.h3x);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(rootView);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
