package talvatra;

/**
 * The versions a conflict can be resolved with, as the conflict choice field offers them.
 */
enum ConflictChoiceDialog implements NamedItem2 {
    MERGED("Merged (the file as it is now)"),
    MINE("Mine (my version of the whole file)"),
    THEIRS("Theirs (the repository's version of the whole file)"),
    BASE("Base (the version before both changes)");

    private final String name;

    ConflictChoiceDialog(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
