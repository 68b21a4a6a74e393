/*
 * Maps JSON text onto plain Java objects by reflection. parse reads the top-level value. toBean
 * creates the target with its no-argument constructor and fills fields whose names match keys.
 * convert turns each value into the field type, recursing into nested objects and lists. A value
 * that cannot be converted leaves its field at the default value, and both public methods return
 * null on a parse failure.
 */
package com.lanvadex.kefu.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json 字符串转实体类（反射按字段名赋值）
 */
public class JSONUtil<T> {

	private static final String TAG = "JSONUtil";

	/** json 对象字符串转实体，解析失败返回 null */
	public T JsonStrToObject(String json, Class<? extends T> clazz) {
		try {
			Object value = parse(json);
			// A top-level array or scalar is not an object and falls through to null.
			if (value instanceof JSONObject) {
				return toBean((JSONObject) value, clazz);
			}
		} catch (Exception e) {
			ULog.e(TAG, "JsonStrToObject 解析失败：" + e);
		}
		return null;
	}

	/** json 数组字符串转实体列表，解析失败返回 null */
	public List<T> JsonStrToObjectList(String json, Class<? extends T> clazz) {
		try {
			Object value = parse(json);
			JSONArray array;
			if (value instanceof JSONArray) {
				array = (JSONArray) value;
			} else if (value instanceof JSONObject) {
				// 单个对象当作只有一项的列表
				array = new JSONArray();
				array.put(value);
			} else {
				return null;
			}
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				// Items are converted as the element class. Null or unconvertible items are
				// dropped, so the list can be shorter than the array.
				Object item = convert(array.opt(i), clazz, clazz);
				if (item != null) {
					list.add(clazz.cast(item));
				}
			}
			return list;
		} catch (Exception e) {
			ULog.e(TAG, "JsonStrToObjectList 解析失败：" + e);
		}
		return null;
	}

	private static Object parse(String json) throws Exception {
		// Blank input gives null, which both callers treat as no result.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return new JSONTokener(json.trim()).nextValue();
	}

	private static <E> E toBean(JSONObject obj, Class<E> clazz) throws Exception {
		// Needs a no-argument constructor of any access. Without one this throws, and the public
		// callers return null.
		Constructor<E> ctor = clazz.getDeclaredConstructor();
		ctor.setAccessible(true);
		E bean = ctor.newInstance();
		// 键名忽略大小写的对照表
		Map<String, String> keys = new HashMap<String, String>();
		Iterator<String> it = obj.keys();
		while (it.hasNext()) {
			String k = it.next();
			// If two keys differ only in case, the one met later in iteration wins this map. An
			// exact match is still preferred below.
			keys.put(k.toLowerCase(), k);
		}
		Set<String> done = new HashSet<String>();
		// Walks up the superclass chain, so inherited fields are filled too.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// done keeps the first field seen with each name, so a subclass field shadows a
				// superclass field of the same name.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()
						|| !done.add(f.getName())) {
					continue;
				}
				// Tries the exact key first, then a case-insensitive match; for example, field
				// userName matches key USERNAME.
				String key = obj.has(f.getName()) ? f.getName() : keys.get(f.getName().toLowerCase());
				if (key == null) {
					continue;
				}
				try {
					// A failure on one field is logged, and the remaining fields are still filled.
					Object value = convert(obj.opt(key), f.getType(), f.getGenericType());
					if (value != null) {
						f.setAccessible(true);
						f.set(bean, value);
					}
				} catch (Exception e) {
					ULog.w(TAG, clazz.getSimpleName() + "." + f.getName() + " 赋值失败：" + e);
				}
			}
		}
		return bean;
	}

	/** 把 json 值转换成字段类型，转不了返回 null（字段保持默认值） */
	private static Object convert(Object value, Class<?> type, Type generic) throws Exception {
		// Missing values and JSON null leave the field untouched.
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		// Any value becomes text for a String field; for example, 12 gives "12", and an object
		// gives its JSON.
		if (type == String.class) {
			return value.toString();
		}
		if (type.isInstance(value)) {
			return value; // Object、JSONObject、JSONArray、Boolean 等
		}
		// Blank strings are not turned into numbers or booleans, so the field keeps its default.
		if (value instanceof String && ((String) value).trim().length() == 0) {
			return null;
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Number) {
				// A number is true when its integer part is non-zero, so 0.5 gives false.
				return ((Number) value).intValue() != 0;
			}
			String s = value.toString().trim();
			// Only "true" in any case, or "1", gives true. Other text gives false, not null.
			return "true".equalsIgnoreCase(s) || "1".equals(s);
		}
		// Numeric text is accepted; for example, "3.9" into an int field gives 3, since intValue
		// truncates. Out-of-range values keep only their low-order bits, and char fields fall
		// through to null.
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
			BigDecimal n;
			try {
				n = new BigDecimal(value.toString().trim());
			} catch (NumberFormatException e) {
				return null;
			}
			if (type == int.class || type == Integer.class) return n.intValue();
			if (type == long.class || type == Long.class) return n.longValue();
			if (type == double.class || type == Double.class) return n.doubleValue();
			if (type == float.class || type == Float.class) return n.floatValue();
			if (type == short.class || type == Short.class) return n.shortValue();
			if (type == byte.class || type == Byte.class) return n.byteValue();
			return null;
		}
		if (value instanceof String) {
			// 以字符串形式嵌套的 json
			String s = ((String) value).trim();
			// Other text cannot fill a list or object field and gives null.
			if (!s.startsWith("{") && !s.startsWith("[")) {
				return null;
			}
			value = new JSONTokener(s).nextValue();
		}
		// Only field types that an ArrayList can be assigned to, such as List, Collection or
		// ArrayList, receive arrays.
		if (type.isAssignableFrom(ArrayList.class) && value instanceof JSONArray) {
			Class<?> itemType = Object.class;
			Type itemGeneric = Object.class;
			// The element type comes from the field's generic declaration. A raw List, wildcard or
			// type variable keeps each item as its raw JSON value.
			if (generic instanceof ParameterizedType) {
				itemGeneric = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (itemGeneric instanceof Class) {
					itemType = (Class<?>) itemGeneric;
				} else if (itemGeneric instanceof ParameterizedType) {
					itemType = (Class<?>) ((ParameterizedType) itemGeneric).getRawType();
				}
			}
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// Unlike JsonStrToObjectList, null items stay here as null entries, so positions
				// match the array.
				list.add(convert(array.opt(i), itemType, itemGeneric));
			}
			return list;
		}
		// Any other concrete class is built as a nested bean. Interfaces, arrays and anything else
		// unmatched give null.
		if (value instanceof JSONObject && !type.isInterface() && !type.isArray()) {
			return toBean((JSONObject) value, type);
		}
		return null;
	}
}
