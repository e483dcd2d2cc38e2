/*
 * Detail contract extended for editing: the presenter passes the upload argument to fill the
 * editor, and can ask the page to close.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;

public interface MalfunctionToDoBookEditorView extends MalfunctionToDoBookDetailView {

    void showMalfunctionToDoBookEditorUI(MalfunctionToDoBookServerInterface.UploadMalfunctionToDoBookArg uploadArg);

    void closePage();
}
