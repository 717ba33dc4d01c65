/*
 * Lists the board kinds; only the input board is defined.
 */
package com.bralerix.inputmethod.keyboard.ui.board;

/**
 * The boards the keyboard area can show; each has a BoardController registered in FunctionUtils.
 */
public enum BoardType {
    BOARD_INPUT
}
