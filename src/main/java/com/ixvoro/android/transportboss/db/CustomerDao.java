package com.ixvoro.android.transportboss.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixvoro.android.transportboss.greendao.entity.CustomerEntity;

import java.util.List;

/**
 * Queries of the local customer table. The search pattern is a LIKE pattern whose wildcards in the
 * user's text are escaped with a backslash.
 */
@Dao
public interface CustomerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCustomers(List<CustomerEntity> customers);

    @Query("DELETE FROM customer")
    void deleteAllCustomers();

    @Query("SELECT * FROM customer")
    List<CustomerEntity> loadAllCustomers();

    @Query("SELECT * FROM customer WHERE name LIKE :pattern ESCAPE '\\' OR pinyin LIKE :pattern ESCAPE '\\'"
            + " OR initials LIKE :pattern ESCAPE '\\'")
    List<CustomerEntity> searchCustomers(String pattern);
}
