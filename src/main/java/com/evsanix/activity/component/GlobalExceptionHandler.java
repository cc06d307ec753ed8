/*
 * Turns exceptions thrown from REST controllers into a failed JsonResult, so clients get one
 * uniform body instead of an error page. Spring picks the handler whose declared exception type is
 * closest to the thrown one. The Exception handler at the end therefore only gets what no narrower
 * handler covers, and HttpMessageNotReadableException gets its fixed message rather than the
 * conversion handler's raw one. Validation handlers return a single message, SQL errors are hidden
 * behind a generic text, and most handlers log the servlet path with the stack trace.
 */
package com.evsanix.activity.component;

import com.evsanix.activity.model.JsonResult;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.UnexpectedTypeException;

import java.sql.SQLSyntaxErrorException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.converter.HttpMessageConversionException;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.validation.BindException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Applies only to controllers annotated with RestController.
 */
@Slf4j
@RestControllerAdvice(annotations = RestController.class)
public class GlobalExceptionHandler {

  @ExceptionHandler(BindException.class)
  public JsonResult<?> bindExceptionHandler(BindException e) {
    log.error(e.toString());
    // Only the first error's default message is returned; when several fields fail, the rest are
    // dropped in the binding result's order.
    return JsonResult.failed(e.getBindingResult().getAllErrors().get(0).getDefaultMessage());
  }

  @ExceptionHandler(MethodArgumentNotValidException.class)
  public JsonResult<?> bindExceptionHandler(MethodArgumentNotValidException e) {
    log.error(e.toString());
    // Same behaviour as the handler above, for validated request bodies; this exact type wins over
    // its BindException parent.
    return JsonResult.failed(e.getBindingResult().getAllErrors().get(0).getDefaultMessage());
  }

  /**
   * 异常处理器
   *
   * @param request 请求
   * @param e       异常
   * @return {@link JsonResult}<{@link ?}>
   */
  @ResponseBody
  @ExceptionHandler
  public JsonResult<?> exp(HttpServletRequest request, SQLSyntaxErrorException e) {
    // The SQL error is logged in full, but the client only sees a generic message, so statement
    // details stay out of the response.
    log.error(request.getServletPath(), e);
    return JsonResult.failed("系统错误");
  }

  /**
   * 异常处理器
   *
   * @param request 请求
   * @param e       异常
   * @return {@link JsonResult}<{@link ?}>
   */
  @ResponseBody
  @ExceptionHandler
  public JsonResult<?> exp(HttpServletRequest request, BadSqlGrammarException e) {
    log.error(request.getServletPath(), e);
    return JsonResult.failed("系统错误");
  }


  /**
   * 异常处理器
   *
   * @param request 请求
   * @param e       异常
   * @return {@link JsonResult}<{@link ?}>
   */
  @ResponseBody
  @ExceptionHandler
  public JsonResult<?> exp(HttpServletRequest request, NumberFormatException e) {
    log.error(request.getServletPath(), e);
    return JsonResult.failed(e.getMessage());
  }

  /**
   * 异常处理器
   *
   * @param request 请求
   * @param e       异常
   * @return {@link JsonResult}<{@link ?}>
   */
  @ResponseBody
  @ExceptionHandler
  public JsonResult<?> exp(HttpServletRequest request, HttpMessageNotReadableException e) {
    log.error(request.getServletPath(), e);
    return JsonResult.failed("请输入指定格式的参数");
  }

  /**
   * 异常处理器
   *
   * @param request 请求
   * @param e       异常
   * @return {@link JsonResult}<{@link ?}>
   */
  @ResponseBody
  @ExceptionHandler
  public JsonResult<?> exp(HttpServletRequest request, UnexpectedTypeException e) {
    // Logs only the path without the exception, so no stack trace is recorded for this case.
    log.error(request.getServletPath());
    return JsonResult.failed(e.getMessage());
  }

  /**
   * solid-request-params validation Exception
   */
  @ExceptionHandler(value = ConstraintViolationException.class)
  @ResponseBody
  public JsonResult<?> handleConstraintViolationException(
      HttpServletRequest request, ConstraintViolationException e) {
    log.error(request.getServletPath(), e);
    // Keeps the text after the last colon. A message like "save.name: must not be blank" yields
    // "must not be blank", and with several violations only the last one's text remains.
    String[] msgs = e.getMessage().split(":");
    return JsonResult.failed(msgs[msgs.length - 1].trim());
  }

  /**
   * 异常处理器
   *
   * @param request 请求
   * @param e       异常
   * @return {@link JsonResult}<{@link ?}>
   */
  @ResponseBody
  @ExceptionHandler
  public JsonResult<?> exp(
      HttpServletRequest request, HttpMessageConversionException e) {
    log.error(request.getServletPath(), e);
    return JsonResult.failed(e.getMessage());
  }

  /**
   * 默认异常处理器
   *
   * @param request 请求
   * @return {@link JsonResult}<{@link ?}>
   */
  @ResponseBody
  @ExceptionHandler
  public JsonResult<?> exp(HttpServletRequest request, Exception e) {
    log.error(request.getServletPath(), e);
    return JsonResult.failed(e.getMessage());
  }
}
