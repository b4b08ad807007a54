/*
 * Caches one OrmInfo per entity class name in a static map, so annotation parsing runs only on the
 * first request for each class.
 */
package com.simple.orm.dao.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实例化 OrmInfo工厂
 */
public class OrmInfoFactory {
	private static final Map<String,OrmInfo> ormInfoMap=new ConcurrentHashMap<String,OrmInfo>();
	/**
	 * 根据实体类，获取实体类映射对象信息
	 * @param entityClass 实体类
	 * @return 实体类映射对象信息
	 */
	public final static <M> OrmInfo<M> getOrmInfo(Class<M> entityClass){
		String className=entityClass.getName();
		@SuppressWarnings("unchecked")
		OrmInfo<M> ormInfo=ormInfoMap.get(className);
		// The first call for a class builds its OrmInfo and stores it; later calls return that
		// same instance.
		if(ormInfo==null) {
			ormInfo=new OrmInfo<M>(entityClass);
			ormInfoMap.put(className, ormInfo);
		}
		return ormInfo;
	}
}
