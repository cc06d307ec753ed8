CREATE TABLE IF NOT EXISTS activity (
    activity_id             BIGINT PRIMARY KEY,
    activity_name           VARCHAR(255),
    activity_cover          VARCHAR(255),
    activity_sponsor        VARCHAR(255),
    activity_description    TEXT,
    activity_location       VARCHAR(255),
    registration_start_time DATETIME,
    registration_end_time   DATETIME,
    start_time              DATETIME,
    end_time                DATETIME,
    max_num                 INT,
    limit_people            INT,
    status                  INT,
    limit_register          INT,
    activity_type           INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS activity_user (
    activity_user_id BIGINT PRIMARY KEY,
    activity_id      BIGINT,
    user_id          BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS bulletin (
    bulletin_id          BIGINT PRIMARY KEY,
    bulletin_title       VARCHAR(255),
    bulletin_cover       VARCHAR(255),
    bulletin_description TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS staff (
    staff_id     BIGINT PRIMARY KEY,
    username     VARCHAR(64),
    password     VARCHAR(128),
    created_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user (
    user_id                  BIGINT PRIMARY KEY,
    wx_open_id               VARCHAR(128),
    name                     VARCHAR(64),
    phone                    VARCHAR(32),
    gender                   INT,
    address                  VARCHAR(255),
    age                      INT,
    chronic_diseases_history INT,
    chronic_disease          VARCHAR(255),
    heath                    VARCHAR(255),
    is_filled                INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user_collect_activity (
    collect_id  BIGINT PRIMARY KEY,
    activity_id BIGINT,
    user_id     BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user_registration_activity (
    registration_id BIGINT PRIMARY KEY,
    user_id         BIGINT,
    activity_id     BIGINT
) DEFAULT CHARSET = utf8mb4;
