INSERT INTO staff (staff_id, username, password, created_time)
SELECT 1, 'admin', 'admin123', NOW() FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM staff);
