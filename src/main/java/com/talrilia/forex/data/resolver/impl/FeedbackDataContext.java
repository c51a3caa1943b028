/*
 * Pairs a request ID, fixed when the object is built, with a feedback result string that is filled
 * in later through its setter.
 */
package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

public class FeedbackDataContext implements Serializable {
    
    /**
     * Stays null until setFeedBackResult is called.
     */
    private String feedbackResult;
    
    /**
     * Has no setter, so it keeps the constructor's value for the object's life.
     */
    private int requestID;
    
    /**
     * 构造函数
     * 
     * @param requestID 请求ID
     */
    public FeedbackDataContext(int requestID){
        this.requestID = requestID;
    }
    
    /**
     * 获得反馈结果
     * 
     * @return 反馈结果
     */
    public String getFeedBackResult(){
        return this.feedbackResult;
    }
    
    /**
     * 设置反馈结果
     * 
     * @param feedbackResult 反馈结果
     */
    public void setFeedBackResult(String feedbackResult){
        this.feedbackResult = feedbackResult;
    }

    /**
     * 获得请求ID
     * 
     * @return 请求ID
     */
    public int getRequestID() {
        return requestID;
    }
    
}
