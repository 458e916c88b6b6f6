/*
 * Data access for PopCategory2 rows: listing, lookup by id, counting and fetching rows changed
 * between two times, and insert, upsert and delete writes.
 */
package app.database.migration;

import java.util.List;

/**
 * 分类数据库访问接口
 */
public interface PopCategoryDao {

	List<PopCategory2> getAll();

	int countChanged(long start, long end);

	List<PopCategory2> getChanged(long start, long end);

	PopCategory2 getById(long id);

	void insert(PopCategory2 item);

	void upsert(PopCategory2 item);

	void delete(PopCategory2 item);

	void deleteById(long id);
}
