#!/usr/bin/env bash
# 启动服务：准备 MariaDB，在本机启动微信登录替身（stubs/WechatLoginStub.java），再启动本服务（端口 8080）。
set -euo pipefail
cd "$(dirname "$0")"

export WECHAT_APP_ID="${WECHAT_APP_ID:-wx0000000000000000}"
export WECHAT_APP_SECRET="${WECHAT_APP_SECRET:-dev-secret}"
STUB_PORT="${STUB_PORT:-18081}"

bash scripts/mariadb.sh
java stubs/WechatLoginStub.java "$STUB_PORT" "$WECHAT_APP_ID" "$WECHAT_APP_SECRET" &
STUB_PID=$!
trap 'kill "$STUB_PID" 2>/dev/null' EXIT

mvn -B -q spring-boot:run \
  -Dspring-boot.run.arguments="--wechat.login-url=http://127.0.0.1:${STUB_PORT}/sns/jscode2session"
