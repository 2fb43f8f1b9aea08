/*
 * Mutable holder for one comment's author name, text and author picture URL. Every field stays
 * null until its setter is called, and the setters check nothing.
 */
package model;

/**
 * One top-level YouTube comment.
 */
public class CommentItem {
    private String authorName;
    private String commentText;
    private String authorImageUrl;

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public void setAuthorImageUrl(String authorImageUrl) {
        this.authorImageUrl = authorImageUrl;
    }
}
