/*
 * Declares a generic query contract for model type M. Because select and setOrderBy return
 * Query<M>, calls can be chained before a find or query call. Find methods return a single M and
 * query methods return a List<M>. Every method may throw SQLException.
 */
package com.simple.orm.dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public interface Query<M> {
	public Query<M> select(String...columns) throws SQLException;
    public Query<M> setOrderBy(String column, String descOrasc) throws SQLException;
    public M find(Serializable pk) throws SQLException;
    public M find(String column, Object value) throws SQLException;
    public List<M> query(String column, Object value) throws SQLException;
    public List<M> query(String column, Object value, Integer offset, Integer limit) throws SQLException;
    public List<M> query() throws SQLException;
    public List<M> query(M modelSelector, Integer offset, Integer limit) throws SQLException;
    public List<M> query(Integer offset, Integer limit) throws SQLException;
    public List<M> query(M modelSelector) throws SQLException;
}
