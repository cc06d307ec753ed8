INSERT INTO staff (staff_id, username, password, created_time)
SELECT 1, 'admin', '$2a$10$hF5auPky86RWX5MOe1ItqORhxqaCPU3UVQYPmuXztZVuU0.HqBem.', NOW() FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM staff);
-- 早先以明文保存的首个员工密码 admin123 换成其 BCrypt 哈希
UPDATE staff SET password = '$2a$10$hF5auPky86RWX5MOe1ItqORhxqaCPU3UVQYPmuXztZVuU0.HqBem.' WHERE username = 'admin' AND password = 'admin123';
