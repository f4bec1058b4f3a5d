/*
 * Splits one long-listing line on whitespace into permission, owner, group, size, date and name
 * fields. The fields start as empty strings, false and 0, so a getter never returns null. Calling
 * assign again on the same object overwrites only the fields it sets.
 */
package org.lorrevio.network.ftp;

/**
 * An entry of a remote folder listing, read from its "ls -l" line
 * ("drwxr-xr-x 2 owner group 4096 Jan 1 12:00 name").
 */
public class FtpFile {

    private String permissions = "";
    private boolean directory;
    private long size;
    private String owner = "";
    private String group = "";
    private String modified = "";
    private String name = "";

    /** Fills the entry from its long listing line. */
    public void assign(String longName) {
        if (longName == null) {
            return;
        }
        // The limit of 9 keeps everything after the eighth field together, so a name with spaces
        // such as "my file.txt" stays whole. The example line yields owner "owner", size 4096 and
        // modified "Jan 1 12:00".
        String[] parts = longName.trim().split("\\s+", 9);
        // A line with fewer than nine parts becomes the name, and every other field keeps its
        // previous value.
        if (parts.length < 9) {
            name = longName.trim();
            return;
        }
        permissions = parts[0];
        directory = permissions.startsWith("d");
        // parts[1] is not read.
        owner = parts[2];
        group = parts[3];
        try {
            size = Long.parseLong(parts[4]);
        } catch (NumberFormatException e) {
            size = 0;
        }
        modified = parts[5] + " " + parts[6] + " " + parts[7];
        name = parts[8];
    }

    public String getPermissions() {
        return permissions;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getSize() {
        return size;
    }

    public String getOwner() {
        return owner;
    }

    public String getGroup() {
        return group;
    }

    public String getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }
}
