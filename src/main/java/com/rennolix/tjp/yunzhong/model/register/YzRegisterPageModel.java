/*
 * Gson target for the registration page. Nested types carry the switches for the custom form, the
 * password field, the invite code and the image captcha. It also holds lists of basic-info items,
 * fixed and custom text fields, and a typed form. Every switch is an int or string flag that
 * callers read, and nothing here interprets it.
 */
package com.rennolix.tjp.yunzhong.model.register;

import com.rennolix.tjp.yunzhong.model.register.fiyfield.DiyFieldForm;
import com.rennolix.tjp.yunzhong.model.register.fixedfiyfield.FixedDiyField;
import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

import java.util.List;

/**
 * 注册页设置 (member.register.register-page). getInviteCode 的键为驼峰, 其余为下划线.
 */
public class YzRegisterPageModel {
    private Status get_register_diy_form;
    private int is_password;
    private InviteCode getInviteCode;
    private List<RegisterBasicInfo> register_basic_info;
    private List<FixedDiyField> fixed_diy_field;
    private DiyField diy_field;
    private DiyForm diy_form;
    private GetCaptcha get_captcha;

    public Status getGet_register_diy_form() {
        return get_register_diy_form;
    }

    public int getIs_password() {
        return is_password;
    }

    /**
     * The getter name doubles "get" because the field itself is named getInviteCode to match its
     * key.
     */
    public InviteCode getGetInviteCode() {
        return getInviteCode;
    }

    public List<RegisterBasicInfo> getRegister_basic_info() {
        return register_basic_info;
    }

    public List<FixedDiyField> getFixed_diy_field() {
        return fixed_diy_field;
    }

    public DiyField getDiy_field() {
        return diy_field;
    }

    public DiyForm getDiy_form() {
        return diy_form;
    }

    public GetCaptcha getGet_captcha() {
        return get_captcha;
    }

    /**
     * status 为 1 时开启
     */
    public static class Status {
        /**
         * A missing status key leaves 0, so the switch reads as off.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /**
     * 邀请码: status 为 1 时提交; json 决定显示 (status)、必填 (required) 和默认值
     */
    public static class InviteCode extends Status {
        private InviteCodeJson json;

        public InviteCodeJson getJson() {
            return json;
        }
    }

    /**
     * Nested as getInviteCode.json, holding status, required and default_invite; default_invite is
     * null when the key is absent.
     */
    public static class InviteCodeJson extends Status {
        private int required;
        private String default_invite;

        public int getRequired() {
            return required;
        }

        public String getDefault_invite() {
            return default_invite;
        }
    }

    /**
     * The group-level form_open and form_edit sit beside the form list, and per DiyFieldForm they
     * are copied onto each item through its setters.
     */
    public static class DiyField {
        private List<DiyFieldForm> form;
        private int form_open;
        private int form_edit;

        public List<DiyFieldForm> getForm() {
            return form;
        }

        public int getForm_open() {
            return form_open;
        }

        public int getForm_edit() {
            return form_edit;
        }
    }

    /**
     * 注册表单: id 为表单 id, form_type 为表单项
     */
    public static class DiyForm {
        private int id;
        private List<FormType> form_type;

        public int getId() {
            return id;
        }

        public List<FormType> getForm_type() {
            return form_type;
        }
    }

    /**
     * Only wraps Captcha, so the switch is read as get_captcha.captcha.status, and either level
     * may be null when absent.
     */
    public static class GetCaptcha {
        private Captcha captcha;

        public Captcha getCaptcha() {
            return captcha;
        }
    }

    /**
     * status 为 "1" 时获取短信验证码前需填图形验证码
     */
    public static class Captcha {
        /**
         * Kept as a string and compared with "1" as text.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
