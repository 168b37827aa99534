package com.bratania.base.ssm;

/**
 * A file selection request of a given kind: open an existing file, save to a (new) file, or
 * choose a folder.
 */
public class FileSelectRequest extends FileSelectionParams {
    public enum Mode {
        FileOpen,
        FileSave,
        Folder
    }

    public final Mode mode;

    public FileSelectRequest(Mode mode) {
        this.mode = mode != null ? mode : Mode.FileOpen;
        enableNameEdit = this.mode == Mode.FileSave;
        selectFolder = this.mode == Mode.Folder;
    }
}
