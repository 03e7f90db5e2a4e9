package com.solvivik.morecast.network.event;

/**
 * Base of the EventBus events that carry a result.
 */
public class DataEvent<T> {
    private T data;

    public DataEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
