/*
 * Creates objects by reflection by scanning a class's public constructors and invoking the first
 * whose parameters accept the given arguments by count and runtime type. The String overload loads
 * the class first and reports linkage failures as ClassNotFoundException.
 */
package com.ai.ipu.utils.reflect;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;

/**
 * 反射工具类
 *
 */
public class ReflectUtil {

	/**
	 * 根据类名和构造参数创建实例，类或其依赖缺失时抛出ClassNotFoundException
	 */
	public static Object newInstance(String className, Object[] args) throws Exception {
		try {
			return newInstance(Class.forName(className), args);
		}
		catch (LinkageError e) {
			// LinkageError, such as NoClassDefFoundError for a missing dependency, is not an
			// Exception, so it is wrapped here to reach callers that catch Exception.
			throw new ClassNotFoundException(className, e);
		}
	}

	/**
	 * 调用参数与args匹配的public构造函数创建实例
	 */
	public static Object newInstance(Class<?> clazz, Object[] args) throws Exception {
		// getConstructors returns no fixed order, so when several constructors match, which one
		// runs is not fixed.
		for (Constructor<?> constructor : clazz.getConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			if (matches(types, args)) {
				return constructor.newInstance(args);
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "没有匹配参数的构造函数");
	}

	private static boolean matches(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			// 基本类型参数接受其包装类型的值
			Class<?> type = types[i].isPrimitive() ? MethodType.methodType(types[i]).wrap().returnType() : types[i];
			// A null argument fits any reference parameter but no primitive one.
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

}
