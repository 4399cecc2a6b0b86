/*
 * Builds a rounded white panel: a grid whose adapter returns prebuilt item views, then a row of
 * two equal buttons. render replaces the item views from an ad list, routes each item's clicks
 * through one listener field, sets the column count and refreshes the adapter. A global-layout
 * listener registered in the constructor reports exposure on the first layout in which the grid
 * has children and a listener is set, then removes itself. The click and exposure listeners are
 * read when they fire, so they can be set before or after render.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.yh.zjgwjh.vivo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit box's content: the ads in a grid (an ExitFloatItemView each; three columns, in landscape two rows)
 * over the "back" and "exit game" buttons. Tells its ExposureListener once, when the grid first holds its items.
 */
public class ExitFloatView extends LinearLayout {

    /**
     * Gets the grid itself, once, after a layout in which the grid has at least one child.
     */
    public interface ExposureListener {
        void onExposure(GridView gridView);
    }

    private final GridView mGridView;
    private final TextView mTvBack;
    private final TextView mTvExit;
    private final List<ExitFloatItemView> mItemViews = new ArrayList<>();
    private OnADWidgetItemClickListener mItemClickListener;
    private ExposureListener mExposureListener;
    /**
     * Set when exposure is reported and never cleared. A later render does not report again, and
     * the layout listener is gone by then.
     */
    private boolean mExposed;

    public ExitFloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        setBackground(DynamicUtil.getDynamicDrawable(context, 16, "#FFFFFF"));

        mGridView = new GridView(context);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setVerticalSpacing(DensityUtils.dip2px(context, 16));
        // The transparent selector hides the grid's default press highlight on items.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(new ItemAdapter());
        addView(mGridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams buttonsLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40));
        buttonsLp.topMargin = padding;
        addView(buttons, buttonsLp);
        mTvBack = createButton(context, R.string.exit_float_back, "#E8E8E8", "#333333");
        mTvExit = createButton(context, R.string.exit_float_exit, "#456FFF", "#FFFFFF");
        // Width 0 with weight 1 gives each button half the row. The two half-padding margins add
        // up to one padding gap between the buttons.
        LayoutParams backLp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        backLp.rightMargin = padding / 2;
        buttons.addView(mTvBack, backLp);
        LayoutParams exitLp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        exitLp.leftMargin = padding / 2;
        buttons.addView(mTvExit, exitLp);

        // This runs on every layout until the grid has children and a listener is set. If the
        // listener is set after the first layout with items, the next layout still reports.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mExposed && mExposureListener != null && mGridView.getChildCount() > 0) {
                    mExposed = true;
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mExposureListener.onExposure(mGridView);
                }
            }
        });
    }

    /**
     * Makes one centred 15dp button with rounded corners. text is a string resource id, and the
     * colours are hex strings parsed with Color.parseColor.
     */
    private static TextView createButton(Context context, int text, String background, String textColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setTextColor(Color.parseColor(textColor));
        button.setGravity(Gravity.CENTER);
        button.setBackground(DynamicUtil.getDynamicDrawable(context, 20, background));
        return button;
    }

    public void render(List<ADItemData> list) {
        // The old item views are dropped and new ones are built, each given its list index. A null
        // or empty list leaves the grid with no items.
        mItemViews.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ExitFloatItemView itemView = new ExitFloatItemView(getContext(), i);
                itemView.render(list.get(i));
                // The wrapper reads mItemClickListener at click time, so a listener set after
                // render still gets the clicks.
                itemView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
                    @Override
                    public void onClick(View view, Analysis analysis) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onClick(view, analysis);
                        }
                    }
                });
                mItemViews.add(itemView);
            }
        }
        boolean landscape = DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape spreads the items over two rows: 5 items give (5 + 1) / 2 = 3 columns, and 0
        // items give max(1, 0) = 1 column. Portrait uses 3 columns whatever the count.
        mGridView.setNumColumns(landscape ? Math.max(1, (mItemViews.size() + 1) / 2) : 3);
        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnExitClickListener(View.OnClickListener listener) {
        mTvExit.setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mTvBack.setOnClickListener(listener);
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setExposureListener(ExposureListener listener) {
        mExposureListener = listener;
    }

    /**
     * This adapter ignores convertView and returns the same prebuilt view for a position, so each
     * item view keeps its own rendered data and listeners across layouts.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItemViews.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemViews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mItemViews.get(position);
        }
    }
}
