/*
 * Builds a phone registration screen whose fields come from a page model the server sends, checks
 * the fields, and submits them. initData fetches the model. initView then puts a header and a
 * footer around an empty recycler list. The header holds phone, SMS code, password, image captcha,
 * invite code and four dynamic sections; the footer holds the agreement box and the register
 * button. Dynamic field views report picker requests through one shared callback, which stores the
 * target view in a field and starts a picker activity; onActivityResult writes the picked value
 * back into that stored view. Registering saves the returned token and, when the model's register
 * form status is 1, posts an extra form before the uid goes to the host activity.
 */
package com.rennolix.tjp.yunzhong.fragment.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.cancellation.ImageCaptchaActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.provider.MyProvider;
import com.rennolix.tjp.utils.ImageUtil;
import com.rennolix.tjp.utils.TCUtils;
import com.rennolix.tjp.utils.Utils;
import com.rennolix.tjp.yunzhong.activity.YzAddressActivity;
import com.rennolix.tjp.yunzhong.activity.YzCheckBoxActivity;
import com.rennolix.tjp.yunzhong.activity.YzComboBoxActivity;
import com.rennolix.tjp.yunzhong.activity.YzDateActivity;
import com.rennolix.tjp.yunzhong.activity.YzRadioBoxActivity;
import com.rennolix.tjp.yunzhong.adapter.ImageGridAdapter;
import com.rennolix.tjp.yunzhong.adapter.page.PageViewAdapter;
import com.rennolix.tjp.yunzhong.model.UpImageModel;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.address.AddressModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.register.FormType;
import com.rennolix.tjp.yunzhong.model.register.RegisterMapModel;
import com.rennolix.tjp.yunzhong.model.register.YzRegisterPageModel;
import com.rennolix.tjp.yunzhong.model.register.fixedfiyfield.FixedDiyField;
import com.rennolix.tjp.yunzhong.model.register.fiyfield.DiyFieldForm;
import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzUpImageUtils;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;
import com.rennolix.tjp.yunzhong.view.RegisterBaseView;
import com.rennolix.tjp.yunzhong.view.RegisterBaseViewCallback;
import com.rennolix.tjp.yunzhong.view.RegisterBasicInfoAddressView;
import com.rennolix.tjp.yunzhong.view.RegisterBasicInfoBirthdayView;
import com.rennolix.tjp.yunzhong.view.RegisterBasicInfoGenderView;
import com.rennolix.tjp.yunzhong.view.RegisterBasicInfoNameView;
import com.rennolix.tjp.yunzhong.view.RegisterDiyFieldFormView;
import com.rennolix.tjp.yunzhong.view.RegisterFixedDiyFieldView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoChengshiView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoDanxingwenbenView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoDanxuankuangView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoDuoxingwenbenView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoDuoxuankuangView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoRiqiView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoTupianView;
import com.rennolix.tjp.yunzhong.view.RegisterFormTypeInfoXialakuangView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Must be hosted by LoginActivity: onFragmentCreate casts the host, and the back action, the SMS
 * login switch and the post-registration handoff all go through it.
 */
public class YzRegisterFormFragment extends BaseProjectFragment {
    /**
     * Request code for the camera intent, and also the source value that getPicFrom and
     * createCoverImageUri switch on; the picker request codes 1000 to 6000 used below are literals
     * and must stay distinct from this one and IMAGE_STORE.
     */
    private final static int CAPTURE_IMAGE_CAMERA = 100;
    /**
     * Request code for the gallery picker, and also the source value that getPicFrom and
     * createCoverImageUri switch on.
     */
    private static final int IMAGE_STORE = 200;
    protected LoginActivity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PageViewAdapter pageViewAdapter;
    private View headerView;
    private LinearLayout phoneEdLin;
    private View footerView;
    private CheckBox checkBox;
    private TextView tips3;
    private Button registerBtn;
    private TextView phoneEdMust;
    private EditText phoneEd;
    private TextView smsCodeTime;
    private LinearLayout msmCodeEdLin;
    private TextView msmCodeMust;
    private EditText msmCodeEd;
    private LinearLayout passwordLin;
    private TextView passwordMust;
    private EditText passwordEd;
    private LinearLayout captchaLin;
    private TextView captchaMust;
    private EditText captchaEd;
    private ImageView captchaIv;
    private LinearLayout inviteLin;
    private TextView inviteMust;
    private EditText inviteCodeEd;
    private LinearLayout info2;
    private LinearLayout info3;
    private LinearLayout info4;
    private LinearLayout info5;
    /**
     * Null until initData succeeds; initPageView returns early while it is null.
     */
    private YzRegisterPageModel yzRegisterPageModel;
    /**
     * Gson target type used to parse the page model from the response data in initData.
     */
    private Type type = new TypeToken<YzRegisterPageModel>() {
    }.getType();
    /**
     * Member id from a successful registration; both the extra form body and the activity handoff
     * read it, so it has no value until phoneRegister succeeds.
     */
    private String uid;
    /**
     * Copy of the register diy form status from the page model; the value 1 makes a successful
     * registration post the extra form before finishing.
     */
    private int formStatus;
    private LinearLayout mainView;
    private TextView tips2;
    /**
     * Each temp view here remembers which field opened the matching picker, so that
     * onActivityResult knows where to write the reply; a later request of the same kind replaces
     * the reference.
     */
    private TextView tempDataTextView;
    private TextView tempAddressTextView;
    private TextView tempRadioTextView;
    private TextView tempCheckBoxTextView;
    private TextView tempComboBoxTextView;
    /**
     * Image captcha answer and key returned by ImageCaptchaActivity under request 6000. Both start
     * as empty strings and are sent that way when the page model has no enabled captcha.
     */
    private String captcha = "";
    private String captchaKey = "";
    private EditText areaCode;
    private ConstraintLayout layoutAreaCode;
    /**
     * Area code switch read from yzSpImp when the header is built; the value 1 shows the area code
     * row and makes it required in both isEmptyValidateCode and verifyRegister.
     */
    private int code;
    /**
     * Grid of the image field that last asked for a picture; upImage appends the uploaded URL to
     * whatever grid this holds when the upload returns.
     */
    private ImageGridAdapter tempImageGridAdapter;
    /**
     * Shared by every dynamic field view it is given. Each method records the view or grid that
     * fired and starts the matching picker, whose reply comes back through onActivityResult by
     * request code.
     */
    private final RegisterBaseViewCallback registerBaseViewCallback = new RegisterBaseViewCallback() {
        @Override
        public void onRegisterBaseViewGenderCallback(String message, String genderType) {
        }

        @Override
        public void onRegisterBaseViewDateCallback(String message, String dataType, boolean isShowTagTime, TextView tvData) {
            tempDataTextView = tvData;
            Map<String, Object> map = new HashMap<>();
            map.put("0", dataType);
            // A date already shown is passed as a time value with isShowTagTime set, so the picker
            // gets the current choice; an empty field sends only the type and timeCompareTo.
            if (!TextUtils.isEmpty(tvData.getText().toString().trim())) {
                map.put("time", Utils.dataString2Time(tvData.getText().toString().trim()));
                map.put("isShowTagTime", true);
            }
            map.put("timeCompareTo", isShowTagTime);
            onStartActivityForResult(1000, YzDateActivity.class, map);
        }

        @Override
        public void onRegisterBaseViewAddressCallback(String message, String addressType, int addressTagHashCode, TextView tvData) {
            tempAddressTextView = tvData;
            Map<String, Object> map = new HashMap<>();
            map.put("0", addressType);
            map.put("1", addressTagHashCode);
            // The tag holds the AddressModel written by the 5000 result branch, so reopening the
            // picker passes the previous choice under key 2; a field that was never filled has no
            // tag and omits that key.
            AddressModel addressModel = (AddressModel) tvData.getTag();
            if (addressModel != null) {
                map.put("2", addressModel);
            }
            onStartActivityForResult(5000, YzAddressActivity.class, map);
        }

        // Passes the type, the options and the current text to YzRadioBoxActivity under request
        // 4000; the reply's string extra 0 later replaces tvData's text.
        @Override
        public void onRegisterBaseViewDanxuankuangCallback(String message, List<String> danxuankuangOptions, String danxuankuangType, TextView tvData) {
            tempRadioTextView = tvData;
            Map<String, Object> map = new HashMap<>();
            map.put("0", danxuankuangType);
            map.put("1", danxuankuangOptions);
            map.put("2", tvData.getText().toString().trim());
            onStartActivityForResult(4000, YzRadioBoxActivity.class, map);
        }

        // Same pattern as above, but for YzCheckBoxActivity under request 3000, with the reply
        // going into tempCheckBoxTextView.
        @Override
        public void onRegisterBaseViewDuoxuankuangCallback(String message, List<String> duoxuankuangOptions, String duoxuankuangType, TextView tvData) {
            tempCheckBoxTextView = tvData;
            Map<String, Object> map = new HashMap<>();
            map.put("0", duoxuankuangType);
            map.put("1", duoxuankuangOptions);
            map.put("2", tvData.getText().toString().trim());
            onStartActivityForResult(3000, YzCheckBoxActivity.class, map);
        }

        // Same pattern as above, but for YzComboBoxActivity under request 2000, with the reply
        // going into tempComboBoxTextView.
        @Override
        public void onRegisterBaseViewXialakuangCallback(String message, List<String> xialakuangOptions, String xialakuangType, TextView tvData) {
            tempComboBoxTextView = tvData;
            Map<String, Object> map = new HashMap<>();
            map.put("0", xialakuangType);
            map.put("1", xialakuangOptions);
            map.put("2", tvData.getText().toString().trim());
            onStartActivityForResult(2000, YzComboBoxActivity.class, map);
        }

        // Gallery and camera requests both record the grid before picking, because the upload that
        // ends the flow adds to the grid held at that time.
        @Override
        public void onRegisterBaseViewTupianImageStoreCallback(String message, ImageGridAdapter imageGridAdapter) {
            tempImageGridAdapter = imageGridAdapter;
            getPicFrom(IMAGE_STORE);
        }

        @Override
        public void onRegisterBaseViewTupianImageCameraCallback(String message, ImageGridAdapter imageGridAdapter) {
            tempImageGridAdapter = imageGridAdapter;
            getPicFrom(CAPTURE_IMAGE_CAMERA);
        }
    };

    /**
     * Casts the host activity; attaching this fragment to any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onFragmentCreate() {
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(View baseView, Bundle savedInstanceState) {
        recyclerView = baseView.findViewById(R.id.recyclerView);
        // Vertical list whose only content is the header and footer set in initView.
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_back_black, v -> activity.switchLoginMainFragment());
        // With SMS login type 0 the right title button gets empty text and an empty click action;
        // any other value shows a labelled button that switches to the SMS login fragment.
        if (yzSpImp.getLoginTypeSms() == 0) {
            setRight1Btn("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            setRight1Btn("快捷登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.switchLoginSmsFragment();
                }
            });
        }
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object o) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        initData();
    }

    /**
     * Fetches the page model behind a loading dialog that onComplete closes on success or failure;
     * a failed request shows the message and leaves the form unbuilt.
     */
    private void initData() {
        showSweetDialogLoading("初始化...");
        YzRegisterUtils.getInstance(getContext()).yzRegisterPage(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                System.out.println(message);
                // formStatus is read right after parsing because the register callback later
                // branches on it; initView must come after the parse, since initPageView does
                // nothing while the model is null.
                yzRegisterPageModel = gson.fromJson(yzBaseModel.data, type);
                formStatus = yzRegisterPageModel.getGet_register_diy_form().getStatus();
                initView();
            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initView() {
        List<String> list = new ArrayList<>();
        // On the first call the page adapter gets an empty list, so the recycler shows only the
        // header and footer that hold the whole form; building the header also runs initPageView.
        // A later call only reruns initPageView and refreshes the adapter.
        if (pageViewAdapter == null) {
            pageViewAdapter = new PageViewAdapter(getContext(), list, null);
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(pageViewAdapter);
            smartRecyclerAdapter.setHeaderView(initHeaderView());
            smartRecyclerAdapter.setFooterView(initFooterView());
            recyclerView.setAdapter(smartRecyclerAdapter);
        } else {
            initPageView();
            pageViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the header once and caches its views, and every call then runs initPageView. Any
     * exception is printed and the header is still returned, even if it is null.
     */
    @SuppressLint("SetTextI18n")
    private View initHeaderView() {
        try {
            if (headerView == null) {
                headerView = LinearLayout.inflate(getContext(), R.layout.register_header_view, null);
                headerView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                mainView = headerView.findViewById(R.id.mainView);
                tips2 = headerView.findViewById(R.id.tips2);
                tips2.setText("欢迎使用" + getResources().getString(R.string.app_name));
                phoneEdLin = mainView.findViewById(R.id.phoneEdLin);
                phoneEdMust = mainView.findViewById(R.id.phoneEdMust);
                phoneEd = mainView.findViewById(R.id.phoneEd);
                smsCodeTime = mainView.findViewById(R.id.smsCodeTime);
                layoutAreaCode = mainView.findViewById(R.id.clAreaCode);
                areaCode = mainView.findViewById(R.id.etAreaCode);
                // This value decides both whether the area code row shows and whether it is
                // required before sending a code or registering.
                code = yzSpImp.getAreaCode();
                layoutAreaCode.setVisibility(code == 1 ? View.VISIBLE : View.GONE);
                msmCodeEdLin = mainView.findViewById(R.id.msmCodeEdLin);
                msmCodeMust = mainView.findViewById(R.id.msmCodeMust);
                msmCodeEd = mainView.findViewById(R.id.msmCodeEd);
                passwordLin = mainView.findViewById(R.id.passwordLin);
                passwordMust = mainView.findViewById(R.id.passwordMust);
                passwordEd = mainView.findViewById(R.id.passwordEd);
                captchaLin = mainView.findViewById(R.id.captchaLin);
                captchaMust = mainView.findViewById(R.id.captchaMust);
                captchaEd = mainView.findViewById(R.id.captchaEd);
                captchaIv = mainView.findViewById(R.id.captchaIv);
                inviteLin = mainView.findViewById(R.id.inviteLin);
                inviteMust = mainView.findViewById(R.id.inviteMust);
                inviteCodeEd = mainView.findViewById(R.id.inviteCodeEd);
                info2 = mainView.findViewById(R.id.info2);
                info3 = mainView.findViewById(R.id.info3);
                info4 = mainView.findViewById(R.id.info4);
                info5 = mainView.findViewById(R.id.info5);
                // The countdown text also serves as the send button; isEmptyValidateCode checks
                // the inputs and chooses between the captcha path and the direct SMS path.
                smsCodeTime.setOnClickListener(view -> {
                    isEmptyValidateCode();
                });
            }
            initPageView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerView;
    }

    /**
     * Inflated once; the register button runs verifyRegister, and a click on tips3 does nothing.
     */
    private View initFooterView() {
        if (footerView == null) {
            footerView = LinearLayout.inflate(getContext(), R.layout.register_footer_view, null);
            footerView.setLayoutParams(new Constraints.LayoutParams(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT));
            checkBox = footerView.findViewById(R.id.checkBox);
            tips3 = footerView.findViewById(R.id.tips3);
            registerBtn = footerView.findViewById(R.id.registerBtn);
            registerBtn.setOnClickListener(view -> {
                verifyRegister();
            });
            tips3.setOnClickListener(view -> {
            });
        }
        return footerView;
    }

    /**
     * Shows or hides each header section from the page model and fills the four dynamic sections:
     * info2 basic info, info3 fixed diy fields, info4 diy field forms and info5 form types. Views
     * are appended in model order, with null results skipped. verifyRegister and the assemble
     * methods later read them back by child index.
     */
    private void initPageView() {
        if (yzRegisterPageModel == null) {
            return;
        }
        //密码设置项
        passwordLin.setVisibility(yzRegisterPageModel.getIs_password() == 1 ? View.VISIBLE : View.GONE);

        //邀请码设置项 && 邀请码默认填充
        if (yzRegisterPageModel.getGetInviteCode() != null && yzRegisterPageModel.getGetInviteCode().getJson().getStatus() == 1) {
            // The invite row shows only when the invite config has status 1. A required flag of 1
            // shows the must marker; otherwise the marker is INVISIBLE, so it still keeps its
            // space. The field is prefilled with the default invite.
            inviteLin.setVisibility(View.VISIBLE);
            inviteMust.setVisibility(yzRegisterPageModel.getGetInviteCode().getJson().getRequired() == 1 ? View.VISIBLE : View.INVISIBLE);
            inviteCodeEd.setText(yzRegisterPageModel.getGetInviteCode().getJson().getDefault_invite());
        } else {
            inviteLin.setVisibility(View.GONE);
        }

        //基本信息设置项
        if (yzRegisterPageModel.getRegister_basic_info() != null && yzRegisterPageModel.getRegister_basic_info().size() != 0) {
            info2.setVisibility(View.VISIBLE);
            for (int i = 0; i < yzRegisterPageModel.getRegister_basic_info().size(); i++) {
                View view = getRegisterBasicInfoView(yzRegisterPageModel.getRegister_basic_info().get(i), i);
                // A basic info view is added only when its field name maps to a view and the item
                // is marked to show.
                if (view != null && yzRegisterPageModel.getRegister_basic_info().get(i).isShow()){ info2.addView(view);}
            }
        } else {
            info2.setVisibility(View.GONE);
        }

        //固定自定义设置项
        if (yzRegisterPageModel.getFixed_diy_field() != null && yzRegisterPageModel.getFixed_diy_field().size() != 0) {
            info3.setVisibility(View.VISIBLE);
            for (int i = 0; i < yzRegisterPageModel.getFixed_diy_field().size(); i++) {
                View view = getRegisterFixedDiyFieldView(yzRegisterPageModel.getFixed_diy_field().get(i), i);
                if (view != null) info3.addView(view);
            }

        } else {
            info3.setVisibility(View.GONE);
        }

        //自定义字段设置项
        if (yzRegisterPageModel.getDiy_field() != null && yzRegisterPageModel.getDiy_field().getForm() != null && yzRegisterPageModel.getDiy_field().getForm().size() != 0) {
            info4.setVisibility(View.VISIBLE);
            for (int i = 0; i < yzRegisterPageModel.getDiy_field().getForm().size(); i++) {
                View view = getRegisterDiyFieldFormView(yzRegisterPageModel.getDiy_field().getForm().get(i), yzRegisterPageModel.getDiy_field().getForm_open(), yzRegisterPageModel.getDiy_field().getForm_edit(), i);
                if (view != null) info4.addView(view);
            }
        } else {
            info4.setVisibility(View.GONE);
        }

        //表单设置项
        if (yzRegisterPageModel.getDiy_form() != null && yzRegisterPageModel.getDiy_form().getForm_type() != null && yzRegisterPageModel.getDiy_form().getForm_type().size() != 0) {
            info5.setVisibility(View.VISIBLE);
            for (int i = 0; i < yzRegisterPageModel.getDiy_form().getForm_type().size(); i++) {
                View view = getRegisterFormTypeView(yzRegisterPageModel.getDiy_form().getForm_type().get(i), i);
                if (view != null) info5.addView(view);
            }
        } else {
            info5.setVisibility(View.GONE);
        }
    }

    /**
     * Each form item gets the section's form_open and form_edit copied onto it before its view is
     * built; these views get no callback, so they never open a picker through this fragment.
     */
    private View getRegisterDiyFieldFormView(DiyFieldForm diyFieldForm, int formOpen, int formEdit, int i) {
        diyFieldForm.setForm_open(formOpen);
        diyFieldForm.setForm_edit(formEdit);
        RegisterDiyFieldFormView registerDiyFieldFormView = new RegisterDiyFieldFormView(requireContext());
        registerDiyFieldFormView.initView(diyFieldForm);
        return registerDiyFieldFormView;
    }

    /**
     * Maps the string data_type to a view and wires that view to the shared callback. Types 6 and
     * 8, and any value outside 0 to 9, fall through to null, and initPageView then adds nothing
     * for that item.
     */
    private View getRegisterFormTypeView(FormType formType, int position) {
        switch (formType.getData_type()) {
            case "0":

                /*
                 * 单行文本
                 * */
                RegisterFormTypeInfoDanxingwenbenView registerFormTypeInfoDanxingwenbenView = new RegisterFormTypeInfoDanxingwenbenView(requireContext());
                registerFormTypeInfoDanxingwenbenView.initView(formType);
                registerFormTypeInfoDanxingwenbenView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoDanxingwenbenView;
            case "1":

                /*
                 * 多行文本
                 * */
                RegisterFormTypeInfoDuoxingwenbenView registerFormTypeInfoDuoxingwenbenView = new RegisterFormTypeInfoDuoxingwenbenView(requireContext());
                registerFormTypeInfoDuoxingwenbenView.initView(formType);
                registerFormTypeInfoDuoxingwenbenView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoDuoxingwenbenView;
            case "2":

                /*
                 * 下拉框
                 * */
                RegisterFormTypeInfoXialakuangView registerFormTypeInfoXialakuangView = new RegisterFormTypeInfoXialakuangView(requireContext());
                registerFormTypeInfoXialakuangView.initView(formType);
                registerFormTypeInfoXialakuangView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoXialakuangView;
            case "3":

                /*
                 * 多选框
                 * */
                RegisterFormTypeInfoDuoxuankuangView registerFormTypeInfoDuoxuankuangView = new RegisterFormTypeInfoDuoxuankuangView(requireContext());
                registerFormTypeInfoDuoxuankuangView.initView(formType);
                registerFormTypeInfoDuoxuankuangView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoDuoxuankuangView;
            case "4":

                /*
                 * 单选框
                 * */
                RegisterFormTypeInfoDanxuankuangView registerFormTypeInfoDanxuankuangView = new RegisterFormTypeInfoDanxuankuangView(requireContext());
                registerFormTypeInfoDanxuankuangView.initView(formType);
                registerFormTypeInfoDanxuankuangView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoDanxuankuangView;
            case "5":

                /*
                 * 图片
                 * */
                RegisterFormTypeInfoTupianView registerFormTypeInfoTupianView = new RegisterFormTypeInfoTupianView(requireContext());
                registerFormTypeInfoTupianView.initView(formType);
                registerFormTypeInfoTupianView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoTupianView;
            case "6":
                break;
            case "7":

                /*
                 * 日期
                 * */
                RegisterFormTypeInfoRiqiView registerFormTypeInfoRiqiView = new RegisterFormTypeInfoRiqiView(requireContext());
                registerFormTypeInfoRiqiView.initView(formType);
                registerFormTypeInfoRiqiView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoRiqiView;
            case "8":
                break;
            case "9":

                /*
                 * 城市选择
                 * */
                RegisterFormTypeInfoChengshiView registerFormTypeInfoChengshiView = new RegisterFormTypeInfoChengshiView(requireContext());
                registerFormTypeInfoChengshiView.initView(formType);
                registerFormTypeInfoChengshiView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerFormTypeInfoChengshiView;
        }
        return null;
    }

    private View getRegisterFixedDiyFieldView(FixedDiyField fixedDiyField, int position) {
        RegisterFixedDiyFieldView registerFixedDiyFieldView = new RegisterFixedDiyFieldView(requireContext());
        registerFixedDiyFieldView.initView(fixedDiyField);
        return registerFixedDiyFieldView;
    }

    /**
     * Only the field names name, gender, address and birthday produce a view; any other name
     * returns null and is skipped.
     */
    private View getRegisterBasicInfoView(RegisterBasicInfo registerBasicInfo, int position) {
        switch (registerBasicInfo.getField()) {
            case "name":
                RegisterBasicInfoNameView registerBasicInfoNameView = new RegisterBasicInfoNameView(requireContext());
                registerBasicInfoNameView.initView(registerBasicInfo);
                registerBasicInfoNameView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerBasicInfoNameView;
            case "gender":
                RegisterBasicInfoGenderView registerBasicInfoGenderView = new RegisterBasicInfoGenderView(requireContext());
                registerBasicInfoGenderView.initView(registerBasicInfo);
                registerBasicInfoGenderView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerBasicInfoGenderView;
            case "address":
                RegisterBasicInfoAddressView registerBasicInfoAddressView = new RegisterBasicInfoAddressView(requireContext());
                registerBasicInfoAddressView.initView(registerBasicInfo);
                registerBasicInfoAddressView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerBasicInfoAddressView;
            case "birthday":
                RegisterBasicInfoBirthdayView registerBasicInfoBirthdayView = new RegisterBasicInfoBirthdayView(requireContext());
                registerBasicInfoBirthdayView.initView(registerBasicInfo);
                registerBasicInfoBirthdayView.setRegisterBaseViewCallback(registerBaseViewCallback);
                return registerBasicInfoBirthdayView;
        }
        return null;
    }

    /**
     * fileUri carries the camera output target from getPicFrom to the capture result branch of
     * onActivityResult.
     */
    private Uri fileUri, cropUri;

    /**
     * 从相机或相册取图，存储路径为空时不处理
     */
    private void getPicFrom(int type) {
        // An empty storage path stops both sources before any intent starts.
        if (TextUtils.isEmpty(getStoragePath())) {
            return;
        }
        switch (type) {
            case CAPTURE_IMAGE_CAMERA:
                // The capture intent writes to fileUri and is granted read access to it; the
                // result branch needs fileUri because the camera may return no data.
                fileUri = ImageUtil.createImagePathUri(requireContext());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, CAPTURE_IMAGE_CAMERA);
                break;
            case IMAGE_STORE:
                // The gallery result is read from the returned intent's data, not from fileUri.
                fileUri = createCoverImageUri(IMAGE_STORE);
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("image/*");
                startActivityForResult(intent2, IMAGE_STORE);
        }
    }

    /**
     * Returns null when the write storage check fails or no file can be made. The camera code gets
     * a FileProvider URI under the package name plus .fileProvider; the gallery code gets one from
     * MyProvider.
     */
    private Uri createCoverImageUri(int type) {
        if (!checkWriteExternalStorage()) {
            return null;
        }
        File file = null;
        try {
            file = createImageFile();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("照片生成失败");
        }
        Uri imageUri = null;
        if (file != null) {
            if (type == CAPTURE_IMAGE_CAMERA) {
                imageUri = FileProvider.getUriForFile(requireActivity(), requireContext().getPackageName() + ".fileProvider", file);
            } else if (type == IMAGE_STORE) {
                imageUri = MyProvider.getUriForFile(file);
            }
        }
        return imageUri;
    }

    /**
     * Only builds the File object and writes nothing to disk; the millisecond name keeps two calls
     * apart only when they fall in different milliseconds.
     */
    private File createImageFile() throws IOException {
        String imageFileName = System.currentTimeMillis() + ".jpg";
        String storagePath = getStoragePath();
        return new File(storagePath, imageFileName);
    }

    /**
     * Dispatches finished activities by request code. Any result other than RESULT_OK is ignored,
     * and super runs in every case.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_CAMERA:
                    // 拍照
                    String fileImgPathUri = fileUri + "";
                    if (fileImgPathUri.contains("content")) {
                        fileImgPathUri = ImageUtil.getRealPathFromURI(requireActivity(), fileUri);
                    } else if (fileImgPathUri.contains("file:///")) {
                        fileImgPathUri = fileImgPathUri.substring(7);
                    } else {
                        fileImgPathUri = Objects.requireNonNull(data.getData()).toString();
                    }
                    setImageData(fileImgPathUri);
                    break;
                case IMAGE_STORE:
                    // 相册
                    String imgPath = TCUtils.getPath(getActivity(), data.getData());
                    // The gallery URI is resolved to a path. A null or empty path, or a path whose
                    // file is missing, stops with a toast and starts no upload.
                    if (imgPath != null && !TextUtils.isEmpty(imgPath)) {
                        File file = new File(imgPath);
                        if (!file.exists()) {
                            showToast("照片不存在");
                            return;
                        }
                        setImageData(file.getPath());
                    } else {
                        showToast("图片生成失败");
                    }
                    break;
                // Codes 1000 to 5000 match those started by the callback methods: 1000 date, 2000,
                // 3000 and 4000 the three option pickers, and 5000 address. Each writes its reply
                // into the view recorded when the picker opened, and a missing data intent leaves
                // that view unchanged.
                case 1000:
                    if (data != null) {
                        String dateString = data.getStringExtra("0");
                        if (tempDataTextView != null) {
                            tempDataTextView.setText(dateString);
                        }
                    }
                    break;
                case 2000:
                    if (data != null) {
                        String xialakuangOptions = data.getStringExtra("0");
                        if (tempComboBoxTextView != null) {
                            tempComboBoxTextView.setText(xialakuangOptions);
                        }
                    }
                    break;
                case 3000:
                    if (data != null) {
                        String idDuoxuankuangOptions = data.getStringExtra("0");
                        if (tempCheckBoxTextView != null) {
                            tempCheckBoxTextView.setText(idDuoxuankuangOptions);
                        }
                    }
                    break;
                case 4000:
                    if (data != null) {
                        String danxuankuangOptions = data.getStringExtra("0");
                        if (tempRadioTextView != null) {
                            tempRadioTextView.setText(danxuankuangOptions);
                        }
                    }
                    break;
                case 5000:
                    if (data != null) {
                        String province_name = data.getStringExtra("0");
                        String city_name = data.getStringExtra("1");
                        String area_name = data.getStringExtra("2");
                        // Missing ids default to -1.
                        int province = data.getIntExtra("3", -1);
                        int city = data.getIntExtra("4", -1);
                        int area = data.getIntExtra("5", -1);
                        AddressModel addressModel = new AddressModel();
                        addressModel.setProvince(province);
                        addressModel.setProvince_name(province_name);
                        addressModel.setCity(city);
                        addressModel.setCity_name(city_name);
                        addressModel.setArea(area);
                        addressModel.setArea_name(area_name);
                        if (tempAddressTextView != null) {
                            // Shows province-city and adds -area only when the area name is
                            // non-empty, for example A-B-C or A-B; the model goes into the tag so
                            // that the next address request passes it back.
                            tempAddressTextView.setText(province_name + "-" + city_name + (TextUtils.isEmpty(area_name) ? "" : ("-" + area_name)));
                            tempAddressTextView.setTag(addressModel);
                        }
                    }
                    break;
                // Stores the captcha answer and key from ImageCaptchaActivity; an empty answer
                // stops with a toast, otherwise the SMS code request is sent with both.
                case 6000:
                    if (data != null) {
                        captcha = data.getStringExtra("0");
                        captchaKey = data.getStringExtra("1");
                        if (TextUtils.isEmpty(captcha)) {
                            showToast("验证码错误，请重新填写");
                            return;
                        }
                    }
                    getValidateCode(captcha, captchaKey);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the inputs needed to send an SMS code: the phone first, then the area code when code
     * is 1. A captcha config with status 1 opens the image captcha first, and the SMS request then
     * waits for request 6000 to return.
     */
    private void isEmptyValidateCode() {
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (code == 1 && TextUtils.isEmpty(areaCode.getText().toString().trim())) {
            showToast("请输入国家区号");
            return;
        }
        if (yzRegisterPageModel.getGet_captcha() != null && yzRegisterPageModel.getGet_captcha().getCaptcha() != null && yzRegisterPageModel.getGet_captcha().getCaptcha().getStatus().equals("1")) {
            getCaptcha();
        } else {
            // Without an enabled captcha the stored captcha and key are sent, and they stay empty
            // strings until a captcha has been answered.
            getValidateCode(captcha, captchaKey);
        }
    }

    /**
     * 获取短信验证码
     */
    protected void getValidateCode(String captcha, String captchaKey) {
        // Sends a code for the trimmed phone number. Success starts the countdown; failure shows
        // the message and restores the button.
        showSweetDialogLoading("获取中...");
        YzUserUtils.getInstance(getContext()).sendCodeV2Register(getPhoneNumber(), captcha, captchaKey, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                setVerCodeBtn();
            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
                initVerCodeBtn();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    public String getPhoneNumber() {
        return phoneEd.getText().toString().trim();
    }

    /**
     * Disables the button and starts a countdown from 60. The runnable decrements before it shows
     * the value, so the first tick replaces 60s with 59s almost at once, and the button comes back
     * after about 59 seconds.
     */
    @SuppressLint("SetTextI18n")
    public void setVerCodeBtn() {
        smsCodeTime.setEnabled(false);
        time = 60;
        smsCodeTime.setText(time + "s");
        addDialogCallbacksHandler();
    }

    /**
     * Cancels any pending tick before resetting, so a running countdown cannot later overwrite the
     * restored text.
     */
    public void initVerCodeBtn() {
        removeDialogCallbacksHandler();
        smsCodeTime.setText("获取验证码");
        smsCodeTime.setEnabled(true);
    }

    /**
     * Seconds left on the countdown, shared by setVerCodeBtn and the runnable.
     */
    private int time = 60;
    /**
     * Bound to the looper of the thread that constructs the fragment; every tick runs there.
     */
    private final Handler mDialogHandler = new Handler();
    @SuppressLint("SetTextI18n")
    private final Runnable myDialogRunnable = new Runnable() {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            // On each tick the count is decremented; the runnable then either schedules the next
            // tick in 1000 ms and shows the seconds, or, at 0, restores the button.
            time--;
            if (time > 0) {
                mDialogHandler.postDelayed(myDialogRunnable, 1000);
                smsCodeTime.setText(time + "s");
            } else {
                removeDialogCallbacksHandler();
                smsCodeTime.setText("获取验证码");
                smsCodeTime.setEnabled(true);
            }
        }
    };

    private void addDialogCallbacksHandler() {
        // Removing first keeps a single chain of ticks; otherwise a second send would start
        // another chain, and the count would drop twice per second.
        removeDialogCallbacksHandler();
        mDialogHandler.post(myDialogRunnable);
    }

    private void removeDialogCallbacksHandler() {
        mDialogHandler.removeCallbacks(myDialogRunnable);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the ticks here keeps the runnable from touching smsCodeTime after the fragment
        // is destroyed.
        removeDialogCallbacksHandler();
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.yz_register_form_fragment;
    }

    /**
     * Takes a local path, compresses it with Luban into the yunZhong/img folder of external
     * storage, then uploads the result; an empty path stops with a toast.
     */
    private void setImageData(String aPath) {
        if (TextUtils.isEmpty(aPath)) {
            showToast("照片生成失败");
            return;
        }

        // 压缩失败时上传原始路径
        String finalAPath = aPath;
        // Paths that contain the external_files segment are mapped to a real directory: the
        // external storage root when storage is mounted, otherwise storage/emulated/0. finalAPath
        // keeps the path from before this rewrite.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            aPath = aPath.replace("external_files", Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            aPath = aPath.replace("external_files", "storage/emulated/0");
        }
        final File file = new File(aPath);
        String targetDir = Environment.getExternalStorageDirectory() + "/yunZhong/img";
        File targetFile = new File(targetDir);
        // The target folder is created when it is missing or is not a directory.
        if (!targetFile.exists() || !targetFile.isDirectory()) {
            targetFile.mkdirs();
        }
        // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter keeps empty paths
        // and GIF files out of compression; both outcomes still lead to lubanImage.
        Luban.with(getActivity())
                .load(aPath)
                .ignoreBy(100)
                .setTargetDir(targetFile.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showSweetDialogLoading("图片压缩中...");
                    }

                    // The dialog shown in onStart is closed before the upload opens its own
                    // dialog.
                    @Override
                    public void onSuccess(File file) {
                        dismissInitSweetAlertDialog();
                        lubanImage(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissInitSweetAlertDialog();
                        lubanImage(finalAPath);
                    }
                }).launch();
    }

    /**
     * Converts the path to an absolute one before uploading.
     */
    private void lubanImage(String path) {
        File file = new File(path);
        upImage(file.getAbsolutePath());
    }

    private void upImage(String path) {
        // The upload dialog cannot be cancelled, so the user waits for the callback. Success shows
        // the server message and appends the returned image URL to the grid that asked; failure
        // shows a toast and logs the message.
        setSweetDialogCancelable(false);
        showSweetDialogLoading("上传图片...");
        YzUpImageUtils.getInstance(getContext()).upImage(path, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                showToast(yzBaseModel.msg);
                UpImageModel up = gson.fromJson(yzBaseModel.data, UpImageModel.class);
                if (tempImageGridAdapter != null) {
                    tempImageGridAdapter.addItem(up.getImg_url());
                }
            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast("上传失败");
                Log.d("YzRegisterFormFragment", "==========" + message);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissInitSweetAlertDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. The order is: area
     * code when code is 1, phone, SMS code, password when is_password is 1, invite code when it is
     * enabled and required, each dynamic section through verifyData, and last the agreement box.
     */
    private void verifyRegister() {
        if (code == 1 && TextUtils.isEmpty(areaCode.getText().toString().trim())) {
            showToast("请输入国家区号");
            return;
        }
       if (TextUtils.isEmpty(phoneEd.getText().toString().trim())){
            showToast("请输入手机号");
           return;
       }
        if (TextUtils.isEmpty(msmCodeEd.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return;
        }
        if (yzRegisterPageModel.getIs_password() == 1 && TextUtils.isEmpty(passwordEd.getText().toString().trim())) {
            showToast("请输入密码");
            return;
        }
        // An empty invite field blocks registration only when the config exists, its status is 1
        // and its required flag is 1.
        if (yzRegisterPageModel.getGetInviteCode() != null && yzRegisterPageModel.getGetInviteCode().getJson().getStatus() == 1 && yzRegisterPageModel.getGetInviteCode().getJson().getRequired() == 1 && TextUtils.isEmpty(inviteCodeEd.getText().toString().trim())) {
            showToast("请输入邀请码");
            return;
        }
        // For each model item, the child at the same index is checked when it is a
        // RegisterBaseView; a non-empty message from verifyData means that field failed.
        if (yzRegisterPageModel.getRegister_basic_info() != null && yzRegisterPageModel.getRegister_basic_info().size() > 0) {
            for (int i = 0; i < yzRegisterPageModel.getRegister_basic_info().size(); i++) {
            View view = info2.getChildAt(i);
                if (view instanceof RegisterBaseView) {
                    String message = ((RegisterBaseView) view).verifyData();
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                        return;
                    }
                }
            }
        }

        if (yzRegisterPageModel.getFixed_diy_field() != null && yzRegisterPageModel.getFixed_diy_field().size() > 0) {
            for (int i = 0; i < yzRegisterPageModel.getFixed_diy_field().size(); i++) {
                View view = info3.getChildAt(i);
                if (view instanceof RegisterBaseView) {
                    String message = ((RegisterBaseView) view).verifyData();
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                        return;
                    }
                }
            }
        }

        if (yzRegisterPageModel.getDiy_field() != null && yzRegisterPageModel.getDiy_field().getForm() != null && yzRegisterPageModel.getDiy_field().getForm().size() > 0) {
            for (int i = 0; i < yzRegisterPageModel.getDiy_field().getForm().size(); i++) {
                View view = info4.getChildAt(i);
                if (view instanceof RegisterBaseView) {
                    String message = ((RegisterBaseView) view).verifyData();
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                        return;
                    }
                }
            }
        }

        if (yzRegisterPageModel.getDiy_form() != null && yzRegisterPageModel.getDiy_form().getForm_type() != null && yzRegisterPageModel.getDiy_form().getForm_type().size() > 0) {
            for (int i = 0; i < yzRegisterPageModel.getDiy_form().getForm_type().size(); i++) {
                View view = info5.getChildAt(i);
                if (view instanceof RegisterBaseView) {
                    String message = ((RegisterBaseView) view).verifyData();
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                        return;
                    }
                }
            }
        }

        // The agreement box is checked last, so field errors are reported before it.
        if (!checkBox.isChecked()) {
            showToast("请先阅读并同意协议");
            return;
        }
        showSweetDialogLoading("注册中...");
        // The area code goes as its own argument, and the remaining fields come from
        // assembleRegisterMap.
        YzRegisterUtils.getInstance(getContext()).phoneRegister(areaCode.getText().toString().trim(),assembleRegisterMap(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                // The returned token and ratio settings are saved to yzSpImp before the next step,
                // and uid is kept for the extra form and the activity.
                YzTokenModel t = gson.fromJson(yzBaseModel.data, YzTokenModel.class);
                uid = t.getUid();
                yzSpImp.setToken(t.getToken());
                yzSpImp.setRatio(t.getRatio());
                yzSpImp.setRatioType(t.getRatio_type());
                yzSpImp.setRatioName(t.getRatio_name());
                yzSpImp.setAgentRatio(t.getAgent_ratio());
                yzSpImp.setAppUrl(t.getDownload_url());
                // With formStatus 1 the extra form is posted first, and the activity is told only
                // after that post succeeds; otherwise the activity gets the uid at once.
                if (formStatus == 1) {
                    yzRegisterDiyForm();
                } else {
                    activity.bynOutLoginV3(uid);
                }
            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });

    }

    /**
     * Builds the register request body: mobile and code always, password when required,
     * invite_code when enabled, then each basic info and fixed field value at the top level. Diy
     * field values are nested under customDatas. An exception is printed, and the map built so far
     * is returned.
     */
    private Map<String, Object> assembleRegisterMap() {
        Map<String, Object> tempMap = new HashMap<>();

        try {
            tempMap.put("mobile", phoneEd.getText().toString().trim());
            tempMap.put("code", msmCodeEd.getText().toString().trim());
            if (yzRegisterPageModel.getIs_password() == 1) {
                tempMap.put("password", passwordEd.getText().toString().trim());
            }
            if (yzRegisterPageModel.getGetInviteCode() != null && yzRegisterPageModel.getGetInviteCode().getStatus() == 1) {
                tempMap.put("invite_code", inviteCodeEd.getText().toString().trim());
            }
            if (yzRegisterPageModel.getRegister_basic_info() != null && yzRegisterPageModel.getRegister_basic_info().size() > 0) {
                for (int i = 0; i < yzRegisterPageModel.getRegister_basic_info().size(); i++) {
                    View view = info2.getChildAt(i);
                    if (view instanceof RegisterBaseView) {
                        RegisterMapModel registerMapModel = ((RegisterBaseView) view).assembleData();
                        JSONObject jsonObject = model2Json(registerMapModel);
                        // model2Json converts the value by type and get pulls it back out, so an
                        // AddressModel arrives as a JSONObject and a list as a JSONArray; a key
                        // seen twice keeps the later value.
                        tempMap.put(registerMapModel.getKey(), jsonObject.get(registerMapModel.getKey()));
                    }

                }
            }

            if (yzRegisterPageModel.getFixed_diy_field() != null && yzRegisterPageModel.getFixed_diy_field().size() >= 0) {
                for (int i = 0; i < yzRegisterPageModel.getFixed_diy_field().size(); i++) {
                    View view = info3.getChildAt(i);
                    if (view instanceof RegisterBaseView) {
                        RegisterMapModel registerMapModel = ((RegisterBaseView) view).assembleData();
                        JSONObject jsonObject = model2Json(registerMapModel);
                        tempMap.put(registerMapModel.getKey(), jsonObject.get(registerMapModel.getKey()));
                    }
                }
            }

            if (yzRegisterPageModel.getDiy_field() != null && yzRegisterPageModel.getDiy_field().getForm() != null && yzRegisterPageModel.getDiy_field().getForm().size() > 0) {
                Map<String, Object> tempCustomParametersMap = new HashMap<>();
                for (int i = 0; i < yzRegisterPageModel.getDiy_field().getForm().size(); i++) {
                    View view = info4.getChildAt(i);
                    if (view instanceof RegisterBaseView) {
                        RegisterMapModel registerMapModel = ((RegisterBaseView) view).assembleData();
                        JSONObject jsonObject = model2Json(registerMapModel);
                        tempCustomParametersMap.put(registerMapModel.getKey(), jsonObject.get(registerMapModel.getKey()));
                    }
                }
                // The diy field values are grouped into one JSONObject under customDatas instead
                // of being spread over the top level.
                JSONObject customParameters = map2Json(tempCustomParametersMap);
                tempMap.put("customDatas", customParameters);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return tempMap;
    }

    /**
     * Builds the extra form body. member_id comes from the registration uid. form_data is a JSON
     * array holding one object with every info5 value, or an empty array when the section has no
     * items. form_id is added when the form exists, and form_type is register. It must run after
     * registration succeeds, because uid is set there.
     */
    private Map<String, Object> assembleRegisterDiyFormMap() {
        Map<String, Object> tempMap = new HashMap<>();
        List<JSONObject> formTypeDataList = new ArrayList<>();
        try {
            if (yzRegisterPageModel.getDiy_form() != null && yzRegisterPageModel.getDiy_form().getForm_type() != null && yzRegisterPageModel.getDiy_form().getForm_type().size() > 0) {
                Map<String, Object> map = new HashMap<>();
                for (int i = 0; i < yzRegisterPageModel.getDiy_form().getForm_type().size(); i++) {
                    View view = info5.getChildAt(i);
                    if (view instanceof RegisterBaseView) {
                        RegisterMapModel registerMapModel = ((RegisterBaseView) view).assembleData();
                        JSONObject jsonObject = model2Json(registerMapModel);
                        map.put(registerMapModel.getKey(), jsonObject.get(registerMapModel.getKey()));

                    }
                }
                JSONObject jsonObject = map2Json(map);
                formTypeDataList.add(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tempMap.put("member_id", uid);
        tempMap.put("form_data", new JSONArray(formTypeDataList));
        if (yzRegisterPageModel.getDiy_form() != null) {
            tempMap.put("form_id", yzRegisterPageModel.getDiy_form().getId());
        }
        tempMap.put("form_type", "register");
        return tempMap;
    }

    private JSONObject map2Json(Map<String, Object> map) {
        // Puts each entry into a new JSONObject under its key's string form; a JSONException ends
        // the copy and returns what was added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            for (Object key : map.keySet()) {
                if (map.keySet() instanceof AddressModel) {
                    jsonObject.put(key.toString(), new JSONObject(gson.toJson(map.get(key.toString()))));
                } else if (map.keySet() instanceof List || map.keySet() instanceof ArrayList) {
                    jsonObject.put(key.toString(), new JSONArray(gson.toJson(map.get(key.toString()))));
                } else {
                    jsonObject.put(key.toString(), map.get(key.toString()));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject model2Json(RegisterMapModel registerMapModel) {
        // Wraps one field's value in a JSONObject under its key. An AddressModel becomes a nested
        // object and a List becomes a JSONArray, both through Gson; other values are put as they
        // are. A null model gives an empty object.
        JSONObject jsonObject = new JSONObject();
        if (registerMapModel != null) {
            try {
                if (registerMapModel.getValue() instanceof AddressModel) {
                    jsonObject.put(registerMapModel.getKey(), new JSONObject(gson.toJson(registerMapModel.getValue())));
                } else if (registerMapModel.getValue() instanceof List || registerMapModel.getValue() instanceof ArrayList) {
                    jsonObject.put(registerMapModel.getKey(), new JSONArray(gson.toJson(registerMapModel.getValue())));
                } else {
                    jsonObject.put(registerMapModel.getKey(), registerMapModel.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private void yzRegisterDiyForm() {
        // Posts the extra form behind a loading dialog. Only success hands the uid to the
        // activity; a failure shows the message and keeps the user on this screen.
        showSweetDialogLoading("提交中...");
        YzRegisterUtils.getInstance(getContext()).yzRegisterDiyForm(assembleRegisterDiyFormMap(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                activity.bynOutLoginV3(uid);
            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    private void getCaptcha() {
        // Fetches an image captcha and opens ImageCaptchaActivity with it under key 0; the answer
        // returns as request 6000, which then sends the SMS code.
        showSweetDialogLoading("获取中...");
        YzUserUtils.getInstance(getContext()).getCaptcha(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                CaptchaDataModel captchaDataModel = gson.fromJson(yzBaseModel.data, CaptchaDataModel.class);
                Map<String, Object> map = new HashMap<>();
                map.put("0", captchaDataModel.getCaptcha());
                onStartActivityForResult(6000, ImageCaptchaActivity.class, map);
            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissInitSweetAlertDialog();
            }
        });
    }

}
