/*
 * Builds one row of the registration form: a required marker, a fixed-width title and an input
 * that subclasses add. A subclass calls initField first, so the title and required flag are set.
 * It then calls one of addEdit, addPicker, addDatePicker or addAddressPicker, or builds its own
 * widgets and overrides value(). Picker rows ask registerBaseViewCallback to open a chooser and
 * pass the input view, which receives the result. verifyData and assembleData both read value(),
 * so an override changes both what is checked and what is submitted.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.model.register.RegisterFieldModel;
import com.rennolix.tjp.yunzhong.model.register.RegisterMapModel;

import java.util.List;

/**
 * 注册页输入项: 必填标记、标题和输入 (input). verifyData 在必填项为空时给出提示, assembleData
 * 给出提交的键 (field) 和值 (value()).
 */
public abstract class RegisterBaseView extends LinearLayout {
    /**
     * Must be set before any picker is tapped, because the click handlers call it without a null
     * check.
     */
    protected RegisterBaseViewCallback registerBaseViewCallback;
    protected String name;
    /**
     * 文字输入框或显示选择结果的 TextView; 地址的选择结果存在它的 tag 中
     */
    protected TextView input;
    private String field;
    private boolean required;
    private final TextView mustTv;
    private final TextView nameTv;

    public RegisterBaseView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mustTv = new TextView(context);
        mustTv.setText("*");
        mustTv.setTextColor(ContextCompat.getColor(context, R.color.title_color));
        addView(mustTv);
        nameTv = new TextView(context);
        // 80 dp is converted to pixels so titles line up across rows: at density 2.0 the width is
        // 160 px.
        nameTv.setWidth((int) (80 * getResources().getDisplayMetrics().density));
        addView(nameTv);
    }

    protected void initField(RegisterFieldModel model) {
        name = model.getName();
        field = model.getField();
        // Only 1 means required. Any other value leaves the marker INVISIBLE, which still takes
        // its space, so titles stay aligned.
        required = model.getRequired() == 1;
        mustTv.setVisibility(required ? VISIBLE : INVISIBLE);
        nameTv.setText(name);
    }

    protected EditText addEdit() {
        EditText editText = new EditText(getContext());
        addInput(editText);
        return editText;
    }

    /**
     * 点击打开选择页的一项, 选择页的结果写入它
     */
    protected void addPicker(OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setPadding(0, 24, 0, 24);
        textView.setOnClickListener(listener);
        addInput(textView);
    }

    /**
     * @param beforeToday true 只能选今天以前的日期
     */
    protected void addDatePicker(boolean beforeToday) {
        // The title is passed as both the message and the date type.
        addPicker(v -> registerBaseViewCallback.onRegisterBaseViewDateCallback(name, name, beforeToday, input));
    }

    protected void addAddressPicker() {
        // field goes as the address type and the input's hash code as the tag key; input is where
        // the chosen address appears.
        addPicker(v -> registerBaseViewCallback.onRegisterBaseViewAddressCallback(name, field, input.hashCode(), input));
    }

    private void addInput(TextView view) {
        // input is set before the hint because emptyMessage checks input's type. An EditText gives
        // "请输入" plus the title; anything else gives "请选择".
        input = view;
        view.setHint(emptyMessage());
        // Width 0 with weight 1 lets the input take all the width left after the marker and title.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private String emptyMessage() {
        // Rows that never call addInput, such as the gender and image rows, keep input null and so
        // get "请选择" plus the title.
        return (input instanceof EditText ? "请输入" : "请选择") + name;
    }

    public void setRegisterBaseViewCallback(RegisterBaseViewCallback registerBaseViewCallback) {
        this.registerBaseViewCallback = registerBaseViewCallback;
    }

    /**
     * 提交的值: 选择的地址 (tag), 否则为文字
     */
    protected Object value() {
        // A tag wins over the text. The text is trimmed, so spaces alone count as empty.
        return input.getTag() != null ? input.getTag() : input.getText().toString().trim();
    }

    /**
     * 必填项为空时返回提示, 否则返回 ""
     */
    public String verifyData() {
        Object value = value();
        // Empty means null, a List with no items, or empty text. E.g. a required row holding "  "
        // trims to "" and returns its hint message.
        boolean empty = value == null || (value instanceof List ? ((List<?>) value).isEmpty() : value.toString().isEmpty());
        return required && empty ? emptyMessage() : "";
    }

    public RegisterMapModel assembleData() {
        // Pairs the field key with value(), so subclass overrides decide what is submitted.
        return new RegisterMapModel(field, value());
    }
}
