/*
 * Mutable holder for a message text, a URL and the text to show for that URL. The constructor sets
 * all three, and each can be replaced through its setter with no null or format check.
 */
package com.obmenix.varlib.model.ivan;

public class IvanMessage {
    private String message;
    private String url;
    private String urlText;
    
    public IvanMessage(String message, String url, String urlText) {
        this.message = message;
        this.url = url;
        this.urlText = urlText;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }
    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }
    public String getUrlText() {
        return urlText;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
   
}
