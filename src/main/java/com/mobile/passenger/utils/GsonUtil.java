/*
 * Parses JSON with a new Gson per call, using a runtime Type or TypeToken to pick the target type.
 * The third overload takes its arguments in the reverse order, which is what selects the
 * CommodityDetailApiMessage return type over ApiMessage.
 */
package com.mobile.passenger.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.components.commons.ApiMessage;
import com.mobile.passenger.CommodityDetailApiMessage;

import java.lang.reflect.Type;

public class GsonUtil {
    public static <E> ApiMessage<E> fromJson(String result, Type type) {
        return new Gson().fromJson(result, type);
    }

    public static <E> ApiMessage<E> fromJson(String result, TypeToken typeToken) {
        return new Gson().fromJson(result, typeToken.getType());
    }

    public static <E> CommodityDetailApiMessage<E> fromJson(Type type, String result) {
        return new Gson().fromJson(result, type);
    }

}
