package com.mobile.passenger.models;

/**
 * Article from /index.php/api/index/article: a title and HTML content.
 */
public class Agreement {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
