package com.ixvoro.android.transportboss.data.address;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;

import java.util.List;

/**
 * Queries of the local address table. Children are ordered by id.
 */
@Dao
public interface AddressEntityDao {

    /** Inserts new cantons and replaces those whose id is already stored. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(List<AddressEntity> addresses);

    /** Rows are matched by id only. */
    @Delete
    void delete(List<AddressEntity> addresses);

    @Query("DELETE FROM address")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM address")
    long count();

    @Query("SELECT * FROM address WHERE parentId = :parentId ORDER BY id")
    List<AddressEntity> findByParentId(Long parentId);

    /** The top level: cantons with no parent, or whose parent is not stored. */
    @Query("SELECT * FROM address WHERE parentId IS NULL OR parentId NOT IN (SELECT id FROM address) ORDER BY id")
    List<AddressEntity> findRoots();
}
