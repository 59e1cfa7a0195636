/*
 * An enum of one constant, stored by the picker builder through setStyleEnum.
 */
package com.valnedor.nibo.utils;

/**
 * Map styles a picker can be given.
 */
public enum NiboStyle {
    SUBTLE_GREY_SCALE
}
