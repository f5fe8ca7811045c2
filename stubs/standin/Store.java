/*
 * Stand-in server (see StandInServer): what it keeps in memory, and answers from. Users with their
 * tokens, and each user's personal cloud: catalogs (folders) and contents (files with their bytes)
 * under a root catalog whose ID is the user's ID + "00019700101000000001". Other parts keep their
 * own records in named tables.
 */
package standin;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    public static final String ROOT_SUFFIX = "00019700101000000001";

    public static final class User {
        public final String account;
        /** Digits, unique per account. */
        public final String userId;
        public String token;
        /** Tokens given before a refresh; they still sign the user's calls (the MCS client keeps the one it was given). */
        final java.util.Set<String> earlierTokens = new java.util.HashSet<>();
        /** Personal cloud space in MB. */
        public long quotaMb = 10240;
        /** Set by the album register call. */
        public boolean registered;

        User(String account, String userId) {
            this.account = account;
            this.userId = userId;
        }

        public String rootId() {
            return userId + ROOT_SUFFIX;
        }
    }

    /** A folder; parentId is null for a root. */
    public static final class Catalog {
        public final String id;
        public final String owner;
        public String parentId;
        public String name;
        public final long created = System.currentTimeMillis();
        public long updated = created;

        Catalog(String id, String owner, String parentId, String name) {
            this.id = id;
            this.owner = owner;
            this.parentId = parentId;
            this.name = name;
        }
    }

    /** A file; bytes is null until it is uploaded. */
    public static final class Content {
        public final String id;
        public final String owner;
        public String catalogId;
        public String name;
        public long size;
        public byte[] bytes;
        public final long created = System.currentTimeMillis();
        public long updated = created;

        Content(String id, String owner, String catalogId, String name, long size) {
            this.id = id;
            this.owner = owner;
            this.catalogId = catalogId;
            this.name = name;
            this.size = size;
        }

        /** MD5 of the bytes, upper-case hex ("" before upload). */
        public String digest() {
            if (bytes == null) {
                return "";
            }
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                    hex.append(String.format("%02X", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Catalog> catalogs = new LinkedHashMap<>();
    private final Map<String, Content> contents = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> tables = new HashMap<>();
    private long next = 1000;

    synchronized void clear() {
        users.clear();
        catalogs.clear();
        contents.clear();
        tables.clear();
    }

    /** Signs an account in: the user (made on first sign-in, with its root catalog) gets a new token. */
    public synchronized User signIn(String account) {
        User user = users.get(account);
        if (user == null) {
            user = new User(account, String.valueOf(next++));
            users.put(account, user);
            catalogs.put(user.rootId(), new Catalog(user.rootId(), account, null, "root"));
            // The photo backup's fixed folders (phone pictures ...43, phone videos ...44), beside the root.
            for (String[] fixed : new String[][] {{"00019700101000000043", "手机图片"}, {"00019700101000000044", "手机视频"}}) {
                catalogs.put(user.userId + fixed[0], new Catalog(user.userId + fixed[0], account, null, fixed[1]));
            }
        }
        user.token = newToken();
        return user;
    }

    /** A new token for the user that holds this one, or null if none does. */
    public synchronized String refresh(String token) {
        User user = userByToken(token);
        if (user == null) {
            return null;
        }
        user.earlierTokens.add(user.token);
        user.token = newToken();
        return user.token;
    }

    public synchronized User user(String account) {
        return users.get(account);
    }

    public synchronized User userByToken(String token) {
        for (User user : users.values()) {
            if (user.token != null && user.token.equals(token) || user.earlierTokens.contains(token)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Catalog catalog(String id) {
        return catalogs.get(id);
    }

    public synchronized Content content(String id) {
        return contents.get(id);
    }

    /** The catalogs directly in this catalog, oldest first. */
    public synchronized List<Catalog> catalogsIn(String parentId) {
        List<Catalog> list = new ArrayList<>();
        for (Catalog catalog : catalogs.values()) {
            if (parentId.equals(catalog.parentId)) {
                list.add(catalog);
            }
        }
        return list;
    }

    /** The contents directly in this catalog, oldest first. */
    public synchronized List<Content> contentsIn(String catalogId) {
        List<Content> list = new ArrayList<>();
        for (Content content : contents.values()) {
            if (catalogId.equals(content.catalogId)) {
                list.add(content);
            }
        }
        return list;
    }

    public synchronized Catalog addCatalog(String parentId, String name) {
        Catalog parent = requireCatalog(parentId);
        Catalog catalog = new Catalog(newId(parent.owner), parent.owner, parentId, name);
        catalogs.put(catalog.id, catalog);
        return catalog;
    }

    /** A content in this catalog; bytes may be null (then size is what will be uploaded). */
    public synchronized Content addContent(String catalogId, String name, long size, byte[] bytes) {
        Catalog parent = requireCatalog(catalogId);
        Content content = new Content(newId(parent.owner), parent.owner, catalogId, name, size);
        content.bytes = bytes;
        contents.put(content.id, content);
        return content;
    }

    /** Renames a catalog or content. */
    public synchronized void rename(String id, String name) {
        if (catalogs.containsKey(id)) {
            catalogs.get(id).name = name;
            catalogs.get(id).updated = System.currentTimeMillis();
        } else {
            requireContent(id).name = name;
            contents.get(id).updated = System.currentTimeMillis();
        }
    }

    /** Moves a catalog or content into another catalog. */
    public synchronized void move(String id, String toCatalogId) {
        requireCatalog(toCatalogId);
        if (catalogs.containsKey(id)) {
            catalogs.get(id).parentId = toCatalogId;
        } else {
            requireContent(id).catalogId = toCatalogId;
        }
    }

    /** Deletes a content, or a catalog with everything in it. */
    public synchronized void delete(String id) {
        if (contents.remove(id) != null) {
            return;
        }
        requireCatalog(id);
        for (Catalog child : catalogsIn(id)) {
            delete(child.id);
        }
        for (Content content : contentsIn(id)) {
            contents.remove(content.id);
        }
        catalogs.remove(id);
    }

    /** A new upload task for this content (answered as uploadTaskID). */
    public synchronized String uploadTask(String contentId) {
        requireContent(contentId);
        String task = "task" + next++;
        this.<String>table("upload tasks").put(task, contentId);
        return task;
    }

    /** The content an upload task writes, or null. */
    public synchronized Content taskContent(String taskId) {
        String id = this.<String>table("upload tasks").get(taskId);
        return id == null ? null : contents.get(id);
    }

    /** Writes these bytes into the content at this offset (an upload's range). */
    public synchronized void write(String contentId, long offset, byte[] part) {
        Content content = requireContent(contentId);
        byte[] old = content.bytes == null ? new byte[0] : content.bytes;
        byte[] bytes = java.util.Arrays.copyOf(old, (int) Math.max(old.length, offset + part.length));
        System.arraycopy(part, 0, bytes, (int) offset, part.length);
        content.bytes = bytes;
        content.size = Math.max(content.size, bytes.length);
        content.updated = System.currentTimeMillis();
    }

    /** MB stored for this account (a started MB counts). */
    public synchronized long usedMb(String account) {
        long used = 0;
        for (Content content : contents.values()) {
            if (content.owner.equals(account) && content.bytes != null) {
                used += content.bytes.length;
            }
        }
        return (used + (1 << 20) - 1) >> 20;
    }

    /** A part's own records (families, groups, contacts, ...) by name; cleared with the rest. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Map<String, T> table(String name) {
        return (Map<String, T>) tables.computeIfAbsent(name, n -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** A new ID of the kind the cloud gives: the owner's user ID and a running number. */
    public synchronized String newId(String account) {
        return users.get(account).userId + String.format("%020d", next++);
    }

    private Catalog requireCatalog(String id) {
        Catalog catalog = catalogs.get(id);
        if (catalog == null) {
            throw new IllegalArgumentException("no catalog " + id);
        }
        return catalog;
    }

    private Content requireContent(String id) {
        Content content = contents.get(id);
        if (content == null) {
            throw new IllegalArgumentException("no content " + id);
        }
        return content;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
