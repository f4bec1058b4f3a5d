/*
 * Wraps one target object so its methods can be called by name with an argument array. bind must
 * run first: it records the object and caches its bean method descriptors, which invoke searches
 * through getMethod by name and by argument runtime classes before calling the match reflectively
 * on the bound object.
 */
package org.lorrevio.blue.service.impl;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * 反射动态代理
 */
public class BeanProxy
{
	protected final static Logger	logger						= Logger.getLogger(BeanProxy.class);

	@SuppressWarnings("rawtypes")
	private Class					beanClass;

	private Object					handle;

	private MethodDescriptor[]		methodDescriptors;

	/**
	 * 反射方法进行绑定
	 * 
	 * @param obj
	 */
	public void bind(Object obj)
	{
		beanClass = obj.getClass();
		handle = obj;
		try
		{
			// If introspection fails the error is only printed, so methodDescriptors keeps its
			// previous value, which is null on a first bind.
			methodDescriptors = Introspector.getBeanInfo(beanClass).getMethodDescriptors();
		}
		catch (IntrospectionException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * 反射方法进行调用
	 * 
	 * @param methodName
	 * @param args
	 * @throws Exception
	 */
	public Object invoke(String methodName, Object args[]) throws Exception
	{
		// Types come from each argument's runtime class, so a null argument throws
		// NullPointerException here.
		Class parameterTypes[] = new Class[args.length];
		for (int i = 0; i < args.length; i++)
			parameterTypes[i] = args[i].getClass();

		return getMethod(methodName, parameterTypes).invoke(handle, args);
	}

	/**
	 * 按方法名和参数类型查找方法，找不到时返回null
	 * 
	 * @param methodName
	 * @param parameterTypes
	 */
	protected Method getMethod(String methodName, @SuppressWarnings("rawtypes") Class[] parameterTypes)
	{
		// The first descriptor in introspection order whose name matches and whose parameters
		// accept the argument types wins; when none does, the miss is logged and null is returned.
		for (int i = 0; i < methodDescriptors.length; i++)
		{
			MethodDescriptor methodDescriptor = methodDescriptors[i];
			if (!methodName.equals(methodDescriptor.getName()))
				continue;
			Class methodParams[] = methodDescriptor.getMethod().getParameterTypes();
			if (methodParams == null)
				methodParams = new Class[0];
			if (methodParams.length == parameterTypes.length)
			{
				int j;
				for (j = 0; j < methodParams.length; j++)
				{
					// A parameter accepts its exact type or any subtype, e.g. a declared Object
					// parameter accepts a String argument.
					if (methodParams[j] == parameterTypes[j])
						continue;
					if (methodParams[j].isAssignableFrom(parameterTypes[j]))
						continue;
					if (parameterTypes[j] != methodParams[j])
						break;
				}

				if (j == methodParams.length)
				{
					for (int k = 0; k < parameterTypes.length; k++)
						logger.info("Parameter:" + parameterTypes[k].getName());

					return methodDescriptors[i].getMethod();
				}
			}
		}

		logger.error("Can't find method:" + methodName);
		return null;
	}
}
