package com.ixvoro.android.transportboss.db.service;

import androidx.room.Room;

import com.ixvoro.android.transportboss.application.BaseApplication;
import com.ixvoro.android.transportboss.db.CustomerDao;
import com.ixvoro.android.transportboss.db.CustomerDatabase;
import com.ixvoro.android.transportboss.greendao.entity.CustomerEntity;
import com.ixvoro.android.transportboss.helper.pinyin.PinyinDictionary;

import java.util.List;

/**
 * The local customer store: saveCustomers replaces the stored list with the server's, and
 * searchCustomers finds customers offline by a part of the name, of its pinyin or of its initials
 * (e.g. "张三" is found by "张", "zhangsan", "san" and "zs"). The search runs on the caller's
 * thread, which is the main thread for the search box.
 */
public class CustomerService {

    private static final String DB_NAME = "customer.db";

    private static volatile CustomerDatabase database;

    private static CustomerDatabase getDatabase() {
        if (database == null) {
            synchronized (CustomerService.class) {
                if (database == null) {
                    database = Room.databaseBuilder(BaseApplication.getAppContext(), CustomerDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return database;
    }

    /**
     * Replaces every stored customer with customers, in one transaction. Each customer's initials
     * are taken from its name here.
     */
    public static void saveCustomers(final List<CustomerEntity> customers) {
        final CustomerDao dao = getDatabase().customerDao();
        for (CustomerEntity customer : customers) {
            customer.setInitials(initialsOf(customer.getName()));
        }
        getDatabase().runInTransaction(new Runnable() {
            @Override
            public void run() {
                dao.deleteAllCustomers();
                dao.insertCustomers(customers);
            }
        });
    }

    /**
     * All stored customers for an empty text, else those whose name, pinyin or initials contain
     * the text (letters in any case).
     */
    public static List<CustomerEntity> searchCustomers(String text) {
        CustomerDao dao = getDatabase().customerDao();
        if (text == null || text.trim().length() == 0) {
            return dao.loadAllCustomers();
        }
        String escaped = text.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        return dao.searchCustomers("%" + escaped + "%");
    }

    /**
     * The first letter of each Chinese character's pinyin, other characters as they are, in lower
     * case: "张三" gives "zs".
     */
    private static String initialsOf(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder initials = new StringBuilder();
        for (PinyinDictionary.PinyinToken token : PinyinDictionary.getInstance().segment(name)) {
            if (token.type == PinyinDictionary.PinyinToken.PINYIN) {
                initials.append(token.pinyin.charAt(0));
            } else {
                initials.append(token.character);
            }
        }
        return initials.toString().toLowerCase();
    }
}
