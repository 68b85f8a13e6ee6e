package unnamed;

/** Why the download folder could not be scanned. */
public enum FolderProblem {
    FOLDER_ACCESS_LOST,
    FOLDER_UNREADABLE
}
