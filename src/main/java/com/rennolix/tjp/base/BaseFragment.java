/*
 * Base for the app's fragments that turns the Fragment lifecycle into subclass hooks and adds
 * helpers for the title bar, toasts, dialogs and navigation. The title views are found only when
 * the layout is wrapped, so with isTitleView false the title setters do nothing. Each new dialog
 * picks up the cancelable setting kept in a field, every dismiss resets that field to true, and
 * onDestroy dismisses the dialog so it does not outlive the fragment. Activity jumps turn a map of
 * extras into an intent and may add a fade transition.
 */
package com.rennolix.tjp.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rennolix.tjp.R;

import java.io.Serializable;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Fragment的基类: onFragmentCreate -> setFragmentContentView (标题栏下, 当 isTitleView) ->
 * findFragmentViewById -> setFragmentListener -> onFragmentActivityCreated. 同一时间只有一个
 * SweetAlertDialog, 所有弹窗方法都作用于它.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The view handed back from onCreateView: the title wrapper when isTitleView is true,
     * otherwise the subclass layout itself.
     */
    private View root_view;
    /**
     * titleTv, left1Btn and right1Btn stay null unless isTitleView is true, which is what the
     * title setters check.
     */
    private TextView titleTv;
    private ImageView left1Btn;
    private TextView right1Btn;
    /**
     * Holds the single current dialog; each show replaces it and first dismisses the old one if it
     * is still showing.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Applied to every dialog at show time; set back to true by each dismiss.
     */
    private boolean sweetDialogCancelable = true;

    public abstract void onFragmentCreate();

    /**
     * Returns the layout resource id that onCreateView inflates.
     */
    public abstract int setFragmentContentView();

    /**
     * Receives root_view, so with the title wrapper the subclass can find the title views as well.
     */
    public abstract void findFragmentViewById(View view, Bundle savedInstanceState);

    public abstract void setFragmentListener();

    public abstract void onFragmentActivityCreated();

    /**
     * Return true to place the content under base_title_fragment's title bar and back button.
     */
    protected boolean isTitleView() {
        return false;
    }

    /**
     * 跳转页面时是否使用过渡动画
     */
    protected boolean isIntentAnimation() {
        return false;
    }

    /**
     * Both post overloads are empty here and do nothing unless a subclass overrides them.
     */
    public void post() {
    }

    public void post(Object object) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned and the fragment manager adds it to
        // the container itself.
        View content = inflater.inflate(setFragmentContentView(), container, false);
        if (isTitleView()) {
            root_view = inflater.inflate(R.layout.base_title_fragment, container, false);
            ((ViewGroup) root_view.findViewById(R.id.baseContent)).addView(content);
            titleTv = root_view.findViewById(R.id.titleTv);
            left1Btn = root_view.findViewById(R.id.left1Btn);
            right1Btn = root_view.findViewById(R.id.right1Btn);
        } else {
            root_view = content;
        }
        // Both hooks run before the view is attached; onFragmentActivityCreated comes later, from
        // onViewCreated.
        findFragmentViewById(root_view, savedInstanceState);
        setFragmentListener();
        return root_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFragmentActivityCreated();
    }

    @Override
    public void onDestroy() {
        // Closes a showing dialog before the fragment goes away and resets the cancelable flag.
        dismissSweetAlertLoadingDialog();
        super.onDestroy();
    }

    public View getRoot_view() {
        return root_view;
    }

    public int getDisplayMetricsWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * MainActivity calls this for its current tab; returning true consumes the key, and the
     * default false leaves it to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void setTitleView(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setLeft1Btn(int drawableRes, View.OnClickListener listener) {
        if (left1Btn != null) {
            left1Btn.setImageResource(drawableRes);
            left1Btn.setOnClickListener(listener);
            left1Btn.setVisibility(View.VISIBLE);
        }
    }

    public void setRight1Btn(String text, View.OnClickListener listener) {
        if (right1Btn != null) {
            right1Btn.setText(text);
            right1Btn.setOnClickListener(listener);
            right1Btn.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String msg) {
        // Skipped when the fragment has no context (detached) or the message is null or empty.
        if (getContext() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showSweetDialogLoading(String text) {
        // requireContext throws if the fragment is not attached, so call this only while attached.
        showSweetDialog(new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE).setTitleText(text));
    }

    /**
     * 两个按钮的提示框: 第一个为取消位, 第二个为确认位
     */
    public void showSweetDialog(String title, String content, String btn1Text, String btn2Text,
                                SweetAlertDialog.OnSweetClickListener btn1Listener, SweetAlertDialog.OnSweetClickListener btn2Listener) {
        showSweetDialog(new SweetAlertDialog(requireContext(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title).setContentText(content)
                .setCancelText(btn1Text).setConfirmText(btn2Text)
                .setCancelClickListener(btn1Listener).setConfirmClickListener(btn2Listener));
    }

    private void showSweetDialog(SweetAlertDialog dialog) {
        // Only a dialog that is still showing is dismissed; the reference is replaced either way.
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog = dialog;
        // The stored flag is used here, so a setSweetDialogCancelable call made before showing
        // still takes effect.
        sweetAlertDialog.setCancelable(sweetDialogCancelable);
        sweetAlertDialog.show();
    }

    /**
     * Also updates the dialog shown now; the value lasts until the next dismiss sets it back to
     * true.
     */
    public void setSweetDialogCancelable(boolean cancelable) {
        sweetDialogCancelable = cancelable;
        if (sweetAlertDialog != null) {
            sweetAlertDialog.setCancelable(cancelable);
        }
    }

    public void dismissSweetAlertLoadingDialog() {
        dismissInitSweetAlertDialog(false);
    }

    /**
     * Same as dismissSweetAlertLoadingDialog: closes without animation.
     */
    public void dismissInitSweetAlertDialog() {
        dismissInitSweetAlertDialog(false);
    }

    /**
     * Closes the one dialog; the next one is cancelable again.
     *
     * @param withAnimation true 带动画关闭
     */
    public void dismissInitSweetAlertDialog(boolean withAnimation) {
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            if (withAnimation) {
                sweetAlertDialog.dismissWithAnimation();
            } else {
                sweetAlertDialog.dismiss();
            }
        }
        // Reset even when no dialog was showing.
        sweetDialogCancelable = true;
    }

    /**
     * String, Integer and Boolean are checked before Serializable, so they become typed extras;
     * other Serializable values go in as Serializable, and values of any other type, including
     * null, are skipped. Example: {"0": "a", "1": 3} gives a string extra and an int extra.
     */
    private Intent intent(Class<?> cls, @Nullable Map<String, ?> map) {
        Intent intent = new Intent(requireContext(), cls);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    intent.putExtra(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    // Unboxed so the value is stored as an int extra, readable with getIntExtra,
                    // rather than as a Serializable.
                    intent.putExtra(entry.getKey(), (int) (Integer) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (boolean) (Boolean) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) value);
                }
            }
        }
        return intent;
    }

    private void transition() {
        // Called right after the start call, because overridePendingTransition applies to the
        // transition that was just started.
        if (isIntentAnimation() && getActivity() != null) {
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * @param isFinish true 跳转后关闭当前页面
     */
    public void jumpActivity(Class<?> cls, boolean isFinish, @Nullable Map<String, Object> map) {
        // map may be null for an intent with no extras.
        startActivity(intent(cls, map));
        transition();
        if (isFinish) {
            finishActivity();
        }
    }

    public void jumpActivityAndFinish(Class<?> cls) {
        jumpActivity(cls, true, null);
    }

    /**
     * Started from this fragment, so its onActivityResult gets the result.
     */
    public void onStartActivityForResult(int requestCode, Class<?> cls, @Nullable Map<String, ?> map) {
        // Because the start goes through the fragment, androidx accepts only request codes that
        // fit in the lower 16 bits.
        startActivityForResult(intent(cls, map), requestCode);
        transition();
    }

    /**
     * Does nothing when the fragment is detached.
     */
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 检查写存储权限, 未授予时申请并返回 false
     */
    protected boolean checkWriteExternalStorage() {
        // When permission is already granted it returns true without asking.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The user's answer arrives later in this fragment's onRequestPermissionsResult with
        // request code 0x101; this call has already returned false.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x101);
        return false;
    }
}
