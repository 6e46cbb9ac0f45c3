package com.quabera.walkthroughapp.model;

/**
 * One tip from the tips feed. Its id is its index in the feed, and a state other than "free"
 * marks it VIP.
 */
public class Tips {

    private final int id;
    private final String postTitle;
    private final String postWriting;
    private final String postImage;
    private String postState;

    public Tips(int id, String postTitle, String postWriting, String postImage, String postState) {
        this.id = id;
        this.postTitle = postTitle;
        this.postWriting = postWriting;
        this.postImage = postImage;
        this.postState = postState;
    }

    public int getId() {
        return id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostWriting() {
        return postWriting;
    }

    public String getPostImage() {
        return postImage;
    }

    public String getPostState() {
        return postState;
    }

    public void setPostState(String postState) {
        this.postState = postState;
    }
}
