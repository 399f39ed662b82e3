package com.sybelia.metronome.core.bean;

import java.io.Serializable;

/**
 * WheelView item will implement the interface to provide its name
 * <p>
 * 继承该接口的item将能加入到滚轮控件中
 */
public interface WheelItem extends Serializable{
    /**
     * @return item name
     */
    String getName();
}
