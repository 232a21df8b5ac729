/*
 * Builds a menu entry from an inflated layout that holds an icon, a label and an inner container,
 * and configures it from XML attributes. Both constructors run init, which reads the alignment,
 * icon, text and text colour, places the container inside its parent and sets the label through
 * updateText. Later, setItem swaps the icon and text, and setEnabled dims the label and icon
 * together.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.log.Logger;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;

public class MenuButtonItem extends LinearLayout {
	private TextView label;
	private ImageView icon;
	private LinearLayout container;
	private boolean centered;
	private String align;

	public MenuButtonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MenuButtonItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Attribute values are read by position in R.styleable.menu_button_item (0 alignment, 1 icon,
	 * 2 text, 3 text colour), so reordering that styleable changes what each read returns.
	 */
	private void init(Context context, AttributeSet attrs) {
		// Inflate the layout
		centered = false;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.menu_button_item, this);
		icon = (ImageView) view.findViewById(R.id.menu_button_icon);
		label = (TextView) view.findViewById(R.id.menu_button_text);
		container = (LinearLayout) view.findViewById(R.id.menu_button_layout);
		TypedArray styledAttributes = getResources().obtainAttributes(attrs,
				R.styleable.menu_button_item);
		Drawable src = styledAttributes.getDrawable(1);
		align = styledAttributes.getString(0);
		String text = styledAttributes.getString(2);
		ColorStateList textcolor = styledAttributes.getColorStateList(3);
		styledAttributes.recycle();
		Logger.log("MB:" + align + "," + text);
		if (!isInEditMode()) {
			// The cast requires the container's layout params to be RelativeLayout params, so the
			// container must sit directly in a RelativeLayout in the inflated layout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
			if ("left".equals(align)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if ("right".equals(align)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				// A missing alignment attribute (null), or any value other than "left" or "right",
				// centres the container.
				centered = true;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			label.setTextColor(textcolor);
			icon.setImageDrawable(src);

			updateText(text);
		}
	}

	private void updateText(String text) {
		// Ringback entries take a carrier-specific label on China Unicom
		if ("彩铃".equals(text) || "炫铃".equals(text)) {
			// The carrier is checked only for those two labels; with CarrierType.CU the label
			// comes from PhoneUtils.getCoinLabel instead of the given text.
			boolean isUnicom = PhoneUtils.getInstance().getCarrierType() == CarrierType.CU;
			if (isUnicom) {
				String ring = PhoneUtils.getInstance().getCoinLabel();
				label.setText(ring);
			} else {
				label.setText(text);
			}
		} else {
			label.setText(text);
		}

	}

	public final void setItem(String text, int resId) {
		icon.setImageResource(resId);
		// The tag holds the icon resource id and replaces any earlier tag.
		setTag(resId);
		updateText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		try {
			icon.setAlpha(enabled ? 1f : 0.3f);
		} catch (Error e) {
			// If the float setAlpha overload is missing at run time, the call throws an Error and
			// the 0 to 255 int overload is used instead; 77 is about 0.3 × 255.
			icon.setAlpha(enabled ? 255 : 77);
		}
	}

}
