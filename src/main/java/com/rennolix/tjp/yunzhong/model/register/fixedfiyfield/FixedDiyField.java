package com.rennolix.tjp.yunzhong.model.register.fixedfiyfield;

import com.rennolix.tjp.yunzhong.model.register.RegisterFieldModel;

/**
 * 固定自定义字段 (文字输入)
 */
public class FixedDiyField extends RegisterFieldModel {
}
