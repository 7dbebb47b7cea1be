/*
 * Turns an object's declared fields into a query-style string for signing. beanToMap reads each
 * declared field reflectively into a map from name to String.valueOf(value). beanToOrdered returns
 * the field names sorted lexicographically, and strToSign joins name=value pairs with '&' in that
 * order. A field whose text is "null", whether its value is null or the string "null", is left
 * out. Only fields declared on the object's own class are seen, static ones included, but not
 * inherited ones.
 */
package com.fentetro.laio.common;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 把T类型转成参数String
 */
public class BeanToMapUtil {
  /**
   * Returns null when the class declares no fields or a field cannot be read.
   */
  public static <T> Map<String, String> beanToMap(T t) {
    Map<String, String> params = new HashMap<String, String>();

    // 获取对象的类型
    Class<?> tClass = t.getClass();
    // 获取对象的属性列表
    Field[] field = tClass.getDeclaredFields();
    if (field.length == 0) {
      return null;
    }
    String[] proNames = new String[field.length];
    Object[] proValues = new Object[field.length];

    // 遍历所有属性
    Field.setAccessible(field, true);
    try {
      for (int i = 0; i < field.length; i++) {
        // 获取属性的名字
        proNames[i] = field[i].getName();
        // 获取属性值
        proValues[i] = field[i].get(t);
        // A null field value is stored as the text "null", which strToSign later skips.
        params.put(proNames[i], String.valueOf(proValues[i]));
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      return null;
    }

    return params;
  }

  public static <T> String[] beanToOrdered(T t) {
    Map<String, String> params = new HashMap<>();

    // 获取对象的类型
    Class<?> relflect = t.getClass();
    // 获取对象的属性列表
    Field[] field = relflect.getDeclaredFields();
    if (field.length == 0) {
      return null;
    }
    String[] proNames = new String[field.length];

    // 遍历所有属性
    for (int i = 0; i < field.length; i++) {
      // 获取属性的名字
      proNames[i] = field[i].getName();
    }

    orderString(proNames);

    return proNames;
  }

  private static void orderString(String[] proNames) {

    // Bubble sort that stops early once a pass makes no swap; compareTo orders by UTF-16 code
    // unit, so "Sign" sorts before "amount".
    for (int i = 0; i < proNames.length - 1; i++) {
      boolean isCompleted = true;
      for (int j = 0; j < proNames.length - 1 - i; j++) {
        if (proNames[j].compareTo(proNames[j + 1]) > 0) {
          String temp = proNames[j];
          proNames[j] = proNames[j + 1];
          proNames[j + 1] = temp;
          isCompleted = false;
        }
      }
      if (isCompleted) {
        break;
      }
    }
  }

  public static <T> String strToSign(T t) {
    String[] keys = beanToOrdered(t);
    Map<String, String> stringMap = beanToMap(t);
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < keys.length; i++) {
      assert stringMap != null;
      String value = stringMap.get(keys[i]);
      if ("null".equals(value))
        continue;
      stringBuilder.append(keys[i]).append("=").append(value).append("&");
    }

    // Drops the trailing '&'; at least one field must have a value other than "null", since an
    // empty builder makes substring(0, -1) throw.
    return stringBuilder.substring(0, stringBuilder.length() - 1);
  }

  public static void main(String[] args) {
    // Builds a YWTPayBean with its sign fields set and runs the map and ordering conversions on
    // it.
    YWTPayBean payBean = new YWTPayBean();
    payBean.setSignType("SHA-256");
    payBean.setSign("SAJDGSAHJF154");
    Map<String, String> map = BeanToMapUtil.beanToMap(payBean);
    String[] strings = beanToOrdered(payBean);
    String d = "SAJDGSAHJF154";
    String des = d.substring(0, 2);

  }
}
