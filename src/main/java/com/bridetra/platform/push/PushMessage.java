/*
 * Plain holder for one push message: text, title, image URL, action type, target URL, package name
 * and push id, each with a setter and, except the push id, a getter. PushNotifier reads type, URL,
 * package name, title and text from it to build the notification and its click intent.
 */
package com.bridetra.platform.push;

public class PushMessage {
    
    private String text;
    private String pushId;
    private String imageUrl;
    private String type;
    private String url;
    private String packageName;
    private String title;
    
    public String getType() {
        return type;
    }
    public void setPushId(String id){
    	pushId=id;
    }
    public String getUrl(){
    	return url;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setImageUrl(String url) {
        this.imageUrl = url;
    }   
    public String getTitle(){
    	return title;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }    
    public String getText() {
        return text;
    } 
    public void setTitle(String text) {
        this.title = text;
    }  
    public void setText(String text) {
        this.text = text;
    }    
    
}
