package com.bralerix.inputmethod.keyboard.ui.board.controller;

/**
 * Controls one board of the keyboard area. FunctionUtils hands controllers out by BoardType.
 */
public abstract class BoardController {
}
