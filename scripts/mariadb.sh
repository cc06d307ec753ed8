#!/usr/bin/env bash
# 安装（若缺少）并启动本机的 MariaDB，创建服务与测试所用的数据库及账号。
# 表结构与首个员工账号由服务启动时的 schema.sql / data.sql 建立。
set -euo pipefail

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null
fi

for i in $(seq 1 30); do
  mariadb-admin ping >/dev/null 2>&1 && break
  sleep 1
done

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS activity DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS activity_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'activity'@'localhost' IDENTIFIED BY 'activity';
CREATE USER IF NOT EXISTS 'activity'@'127.0.0.1' IDENTIFIED BY 'activity';
GRANT ALL PRIVILEGES ON activity.* TO 'activity'@'localhost', 'activity'@'127.0.0.1';
GRANT ALL PRIVILEGES ON activity_test.* TO 'activity'@'localhost', 'activity'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB ready"
